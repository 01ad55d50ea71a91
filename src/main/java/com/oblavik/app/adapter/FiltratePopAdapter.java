/*
 * Shows filter options as plain strings and marks one selected row with the main colour and a
 * check icon. selectedIndex starts at 0, so the first option is selected before any call.
 * filtrateCheck moves the selection and invalidates the list so every visible row is bound again.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.R;

/**
 * 商品筛选
 */
public class FiltratePopAdapter extends BaseArrayListAdapter<String>
{
    // 当前选中第几个 默认为0
    private int selectedIndex = 0;

    public FiltratePopAdapter(Activity activity)
    {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        FiltrateViewHolder holder;
        // A new row caches its check icon and name view. A recycled row gets them back from the
        // tag.
        if (convertView == null) {
            holder = new FiltrateViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_filtrate_pop, null);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.img_filtrate_check);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_filtrate_name);
            convertView.setTag(holder);
        } else
        {
            holder = (FiltrateViewHolder) convertView.getTag();
        }
        String name = mList.get(position);
        holder.nameView.setText(name);
        // Only the row whose position equals selectedIndex is marked. Every other row is reset
        // explicitly, so a recycled row does not keep an old check. An index outside the list
        // leaves every row unmarked.
        if (position == selectedIndex)
        {
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.main_color));
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else
        {
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.tab_footer_txt_color));
            holder.checkIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 点击
     * @param position  第几个
     */
    public void filtrateCheck(int position)
    {
        // The position is stored as given. For example, 5 in a three-item list leaves no row
        // marked.
        selectedIndex = position;
        // Notifies the attached list so every visible row runs getView again and the mark moves to
        // the new position.
        notifyDataSetInvalidated();
    }

    static final class FiltrateViewHolder
    {
        ImageView checkIcon;
        TextView nameView;
    }
}
