/*
 * Lists point changes, each row showing a description, a time and a signed amount, in the
 * account-details row layout. Rows and their holders are built once and reused for recycled views.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.IntegralDetailsBean;

public class MyIntegralListAdapter extends BaseArrayListAdapter<IntegralDetailsBean.ListBean>{

    public MyIntegralListAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyIntegralViewHolder holder;
        if (convertView == null){
            holder = new MyIntegralViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_account_details, null);
            holder.time = (TextView) convertView.findViewById(R.id.item_time);
            holder.channel = (TextView) convertView.findViewById(R.id.item_channels);
            holder.money = (TextView) convertView.findViewById(R.id.item_money);
            holder.status = (TextView) convertView.findViewById(R.id.item_status);
            convertView.setTag(holder);
        }else{
            holder = (MyIntegralViewHolder) convertView.getTag();
        }
        IntegralDetailsBean.ListBean bean = mList.get(position);
        holder.channel.setText(bean.desc);
        holder.time.setText(bean.created_at);
        holder.money.setText(bean.point);

        // Any amount containing '-' is treated as negative and shown as it is in one color;
        // otherwise it is recolored and prefixed, so "20" becomes "+20", replacing the text set
        // just above. A null point would throw here.
        if (bean.point.contains("-")){
            holder.money.setTextColor(Color.parseColor("#fe500b"));
        }else{
            holder.money.setTextColor(Color.parseColor("#30baf4"));
            holder.money.setText("+" + bean.point);
        }

        // The shared layout has a status view this list does not use, so it is hidden on every
        // bind.
        holder.status.setVisibility(View.GONE);

        return convertView;
    }



    static final class MyIntegralViewHolder{
        TextView time;
        TextView channel;
        TextView money;
        TextView status;
    }
}
