/*
 * Lists goods categories in a popup filter and marks one of them as selected. The selected row
 * gets the main text color and a visible check icon; every other row gets the footer color and a
 * hidden check. filtrateCheck moves the selection and makes the list redraw.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.GoodsCat;

/**
 * 上拉 最新揭晓 分组 弹出窗口 -- adapter
 */
public class NewestGroupsAdapter extends BaseArrayListAdapter<GoodsCat> {

    /**
     * Starts at 0, so the first category shows as selected until filtrateCheck is called.
     */
    private int selectedIndex = 0;

    public NewestGroupsAdapter(Activity mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewestGroupsHolder holder;
        if(convertView == null){
            holder = new NewestGroupsHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_filtrate_pop, null);
            holder.check = (ImageView)convertView.findViewById(R.id.img_filtrate_check);
            holder.name = (TextView)convertView.findViewById(R.id.tv_filtrate_name);
            convertView.setTag(holder);
        }else{
            holder = (NewestGroupsHolder) convertView.getTag();
        }
        GoodsCat goodsCat = mList.get(position);
        holder.name.setText(goodsCat.getName());
        // Both branches set the color and the check icon, so a recycled row never keeps the
        // previous row's highlight.
        if(position == selectedIndex){
            holder.name.setTextColor(mContext.getResources().getColor(R.color.main_color));
            holder.check.setVisibility(View.VISIBLE);
        }else{
            holder.name.setTextColor(mContext.getResources().getColor(R.color.tab_footer_txt_color));
            holder.check.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Stores the new index and calls notifyDataSetInvalidated, so every visible row is rebound
     * with the new highlight.
     */
    public void filtrateCheck(int position){
        selectedIndex = position;
        this.notifyDataSetInvalidated();
    }


    static final class NewestGroupsHolder{
        ImageView check;
        TextView name;
    }
}
