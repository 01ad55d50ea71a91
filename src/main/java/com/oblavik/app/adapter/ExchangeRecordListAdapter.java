/*
 * Shows exchange records as rows of time, type name, face price, status name and account, copied
 * directly from each ExchangeRecordBean's fields. Row views are looked up once per inflated row
 * and kept in an ExchangeRecordViewHolder stored as the row tag. The rows have no click handling
 * and no images.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.ExchangeRecordBean;

/**
 * 兑换记录列表
 */
public class ExchangeRecordListAdapter extends BaseArrayListAdapter<ExchangeRecordBean>
{
    public ExchangeRecordListAdapter(Activity activity)
    {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ExchangeRecordViewHolder holder;
        // A null convertView means a new row, so the layout is inflated and its five text views
        // are cached. Otherwise the holder comes back from the tag.
        if (convertView == null)
        {
            holder = new ExchangeRecordViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exchange_record, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_time);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            holder.moneyView = (TextView) convertView.findViewById(R.id.item_money);
            holder.statusView = (TextView) convertView.findViewById(R.id.item_status);
            holder.accountView = (TextView) convertView.findViewById(R.id.item_account);
            convertView.setTag(holder);
        } else
        {
            holder = (ExchangeRecordViewHolder) convertView.getTag();
        }
        // All five fields are written on every bind, so a recycled row keeps nothing from its
        // previous record.
        ExchangeRecordBean bean = mList.get(position);
        holder.timeView.setText(bean.time);
        holder.nameView.setText(bean.type_name);
        holder.moneyView.setText(bean.face_price);
        holder.statusView.setText(bean.status_name);
        holder.accountView.setText(bean.account);
        return convertView;
    }

    /**
     * Stored as the row tag so that findViewById runs only when a row is inflated.
     */
    static final class ExchangeRecordViewHolder
    {
        TextView timeView;
        TextView nameView;
        TextView moneyView;
        TextView statusView;
        TextView accountView;
    }
}
