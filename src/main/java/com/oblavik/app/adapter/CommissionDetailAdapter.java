/*
 * Binds each Commission in the list to a recycled row that shows the user's avatar, nickname,
 * amount, commission and time. Row views are found once and cached in a CommissionViewHolder kept
 * as the row tag. The avatar load is skipped when the row already shows the same URL. The rows are
 * for display only and have no click handling.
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
import com.oblavik.app.bean.Commission;
import com.oblavik.app.config.HomeConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 佣金明细
 */
public class CommissionDetailAdapter extends BaseArrayListAdapter<Commission>
{
    public CommissionDetailAdapter(Activity activity)
    {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CommissionViewHolder holder;
        Commission commission = mList.get(position);
        // A null convertView means a new row, so the layout is inflated and its five views are
        // cached. Otherwise the cached holder is taken from the tag.
        if (convertView == null)
        {
            holder = new CommissionViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_commission_detail, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_head);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.commission = (TextView) convertView.findViewById(R.id.tv_commission);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else
        {
            holder = (CommissionViewHolder) convertView.getTag();
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        String avatar = HomeConfig.HOME_USER_IMG_WEBSITE + commission.getUser_avatar();
        // The URL stored as the ImageView's tag lets a recycled row that already shows this avatar
        // keep its image without starting another load.
        if (!avatar.equals(holder.avatar.getTag()))
        {
            holder.avatar.setTag(avatar);
            imageLoader.displayImage(avatar, holder.avatar,
                    BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));
        }
        String time = commission.getCreated_time();
        // Every space becomes a line break. A time made of a date part and a clock part joined by
        // one space is shown on two lines, and one with two spaces would split into three.
        // getCreated_time must be non-null.
        time = time.replace(" ", "\n");
        holder.name.setText(commission.getUser_nickname());
        holder.time.setText(time);
        holder.money.setText(commission.getMoney());
        holder.commission.setText(commission.getCommission());
        return convertView;
    }

    static final class CommissionViewHolder
    {
        ImageView avatar;
        TextView name;
        TextView time;
        TextView money;
        TextView commission;
    }
}
