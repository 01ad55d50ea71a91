/*
 * Binds each FindBean in mList to an item_find row. getView inflates the layout only when no view
 * is passed in, keeps the child views in a FindViewHolder stored as the view's tag, and on every
 * call fills the title, subtitle, icon, badge labels and divider lines from the bean at that
 * position. The icon ImageView's tag holds the last requested path, so the shared ImageLoader runs
 * only when a reused row needs a different icon.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.FindBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FindAdapter extends BaseArrayListAdapter<FindBean> {
    public FindAdapter(Activity context) {
        super(context);
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FindViewHolder holder;
        if (view == null) {
            holder = new FindViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_find, null);
            holder.titleView = (TextView) view.findViewById(R.id.item_find_title);
            holder.subTitleView = (TextView) view.findViewById(R.id.item_find_title_pair);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_item_find_icon);
            holder.flagView = (TextView) view.findViewById(R.id.tv_item_find_flag);
            holder.secondFlagView = (TextView) view.findViewById(R.id.tv_item_find_flag1);
            holder.topLineView = (LinearLayout) view.findViewById(R.id.box_line_top);
            holder.bottomLineView = (LinearLayout)view.findViewById(R.id.box_line_bottom);
            view.setTag(holder);
        } else {
            holder = (FindViewHolder) view.getTag();
        }

        FindBean bean = mList.get(i);
        String icon_path = bean.icon;
        holder.titleView.setText(bean.title);
        holder.subTitleView.setText(bean.sub_title);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // bean.icon must not be null, since equals is called on it; matching the stored tag lets a
        // reused row that already shows this icon skip a second load.
        if (!icon_path.equals(holder.iconView.getTag())) {
            holder.iconView.setTag(icon_path);
            imageLoader.displayImage(icon_path, holder.iconView, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
        }

        // flag 0 hides both badges, 1 shows NEW, 2 shows HOT, and 3 shows NEW in the first badge
        // and HOT in the second; any other value changes neither badge, so the row keeps what its
        // reused view last showed.
        if(bean.flag == 1){
            holder.flagView.setText("NEW");
            holder.flagView.setBackgroundResource(R.drawable.find_new_bg_color);
            holder.flagView.setVisibility(View.VISIBLE);
            holder.secondFlagView.setVisibility(View.GONE);
        }else if(bean.flag == 2){
            holder.flagView.setText("HOT");
            holder.flagView.setBackgroundResource(R.drawable.find_hot_bg_color);
            holder.flagView.setVisibility(View.VISIBLE);
            holder.secondFlagView.setVisibility(View.GONE);
        }else if(bean.flag == 0){
            holder.flagView.setVisibility(View.GONE);
            holder.secondFlagView.setVisibility(View.GONE);
        }else if(bean.flag == 3){
            holder.flagView.setText("NEW");
            holder.flagView.setBackgroundResource(R.drawable.find_new_bg_color);
            holder.flagView.setVisibility(View.VISIBLE);
            holder.secondFlagView.setText("HOT");
            holder.secondFlagView.setBackgroundResource(R.drawable.find_hot_bg_color);
            holder.secondFlagView.setVisibility(View.VISIBLE);
        }

        // Only the first row shows the top and bottom divider layouts, and both branches set them
        // so a reused view never carries the first row's lines to another position.
        if(i==0){
            holder.topLineView.setVisibility(View.VISIBLE);
            holder.bottomLineView.setVisibility(View.VISIBLE);
        }else{
            holder.topLineView.setVisibility(View.GONE);
            holder.bottomLineView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Keeps the child views found once at inflation so later binds skip findViewById.
     */
    static final class FindViewHolder {
        TextView titleView;
        TextView subTitleView;
        ImageView iconView;
        TextView flagView;
        TextView secondFlagView;
        LinearLayout topLineView;
        LinearLayout bottomLineView;
    }
}
