/*
 * Renders PK period history rows from the base adapter's list. Each row shows the period number
 * and lucky code, and big or small icons chosen from the period's size code and whether its match
 * count is above zero.
 */
package com.oblavik.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.PKPeriodInfo;

import java.util.List;

public class PkHisAdapter extends BaseArrayListAdapter<PKPeriodInfo> {

    Context context;
    List<PKPeriodInfo> pkPeriods;
    LayoutInflater inflater;

    public PkHisAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PkHisItemViewHolder holder;
        // The row is inflated once, and its holder is kept in the tag for later reuse.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_pk_his, null);
            holder = new PkHisItemViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (PkHisItemViewHolder) convertView.getTag();
        }
        // The position indexes the base adapter's list directly.
        PKPeriodInfo period = getList().get(position);
        int matchNum = period.getMatch_num();
        holder.luckyNo.setText(period.getLucky_code());
        holder.periodNo.setText(period.getPeriod_no());
        // A switch on a String calls hashCode, so a null size throws NullPointerException. Values
        // other than "0", "1" and "2" leave the icons as the reused row had them.
        switch (period.getSize()) {
            // Size "0" shows both icons with the neutral image.
            case "0":
                holder.xiaoImage.setVisibility(View.VISIBLE);
                holder.daImage.setVisibility(View.VISIBLE);
                holder.xiaoImage.setImageResource(R.drawable.pk_icon_none);
                holder.daImage.setImageResource(R.drawable.pk_icon_none);
                break;
            // Size "1" shows only the big icon, filled when matchNum is above zero. For example, a
            // matchNum of 0 gives pk_icon_none_large.
            case "1":
                holder.xiaoImage.setVisibility(View.GONE);
                holder.daImage.setVisibility(View.VISIBLE);
                holder.daImage.setImageResource(matchNum > 0 ? R.drawable.pk_icon_large : R.drawable.pk_icon_none_large);
                break;
            // Size "2" mirrors size "1" for the small icon.
            case "2":
                holder.xiaoImage.setVisibility(View.VISIBLE);
                holder.daImage.setVisibility(View.GONE);
                holder.xiaoImage.setImageResource(matchNum > 0 ? R.drawable.pk_icon_small : R.drawable.pk_icon_none_small);
                break;
        }

        return convertView;
    }

    /**
     * Looks up the four child views once per inflated row.
     */
    class PkHisItemViewHolder {
        public TextView periodNo, luckyNo;
        public ImageView daImage, xiaoImage;

        public PkHisItemViewHolder(View view) {
            this.periodNo = (TextView) view.findViewById(R.id.period_no);
            this.luckyNo = (TextView) view.findViewById(R.id.lucky_no);
            this.daImage = (ImageView) view.findViewById(R.id.da);
            this.xiaoImage = (ImageView) view.findViewById(R.id.xiao);

        }
    }
}
