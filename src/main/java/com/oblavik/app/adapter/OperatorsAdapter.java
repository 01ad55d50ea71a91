/*
 * Builds the rows of an operator choice list from OperatorsBean items. Each row shows the item's
 * name and an icon loaded through ImageLoader, plus a selection mark that depends on selectIndex.
 * The row at position 3 also shows a title and two extra dash lines, and replaces its name with an
 * exchange line built from payValue. Callers set selectIndex and payValue directly; neither of
 * them triggers a redraw on its own.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.OperatorsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OperatorsAdapter extends BaseArrayListAdapter<OperatorsBean> {
    /**
     * -1 matches no position, so no row shows the orange selected mark until a caller assigns an
     * index.
     */
    public int selectIndex=-1;
    public OperatorsAdapter(Activity mContext) {
        super(mContext);
    }

    /**
     * Only stores the value; it shows in row 3 the next time that row is bound.
     */
    public void setPayValue(int payValue) {
        this.payValue = payValue;
    }

    private int payValue;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OperatorsHolder holder;
        if(convertView == null){
            holder = new OperatorsHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_operators_adapter, null);
            holder.titleIcon = (ImageView)convertView.findViewById(R.id.im_operators_title_icon);
            holder.selectIcon = (ImageView)convertView.findViewById(R.id.iv_operators_icon);
            holder.name = (TextView)convertView.findViewById(R.id.tv_operators_name);
            holder.title= (TextView) convertView.findViewById(R.id.operators_title);
            holder.dashLine = convertView.findViewById(R.id.dash_line);
            holder.dashLine1 = convertView.findViewById(R.id.dash_line1);
            holder.dashLine2 = convertView.findViewById(R.id.dash_line2);
            convertView.setTag(holder);
        }else{
            holder = (OperatorsHolder) convertView.getTag();
        }
        OperatorsBean data = mList.get(position);
        holder.name.setText(data.name);
        // Hides the dash line below the last row only.
        if(position == getCount() -1){
            holder.dashLine.setVisibility(View.GONE);
        }else{
            holder.dashLine.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(data.icon,holder.titleIcon, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_info));
        if(selectIndex == position){
            holder.selectIcon.setImageResource(R.drawable.ic_select_click_orange);
        }else{
            holder.selectIcon.setImageResource(R.drawable.ic_select_normal);
        }
        // Position 3 is hard-coded: its name text is overwritten, e.g. a payValue of 50 gives
        // "我要兑换50个星点币". The other rows hide the title and the two extra dash lines.
        if(position == 3){
          holder.title.setVisibility(View.VISIBLE);
            holder.dashLine1.setVisibility(View.VISIBLE);
            holder.name.setText("我要兑换"+payValue+"个星点币");
            holder.dashLine2.setVisibility(View.VISIBLE);
        }else{
            holder.title.setVisibility(View.GONE);
            holder.dashLine1.setVisibility(View.GONE);
            holder.dashLine2.setVisibility(View.GONE);
        }

        return convertView;
    }

    static final class OperatorsHolder{
        ImageView titleIcon;
        ImageView selectIcon;
        TextView name;
        TextView title;
        View dashLine;
        View dashLine1;
        View dashLine2;

    }
}
