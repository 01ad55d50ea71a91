/*
 * Binds each PKPeriodInfo row into a recycled item_last_period_pk view, showing its period number,
 * lucky code and a result badge. getView reuses the PkPeriodsHolder stored in the view's tag and
 * shows the divider and title block only on the first row. It picks the badge from the info's size
 * value, and match_num decides between the highlighted and the plain icon. The holder keeps the
 * layout's own badge texts so they can be put back after a "-" placeholder.
 */
package com.oblavik.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.PKPeriodInfo;

public class PKPeriodsAdapter extends BaseArrayListAdapter<PKPeriodInfo> {


    public PKPeriodsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PkPeriodsHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_last_period_pk, null);
            holder = new PkPeriodsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PkPeriodsHolder) convertView.getTag();
        }
        // Only position 0 shows the divider and title, so the list gets one header over its first
        // row. Setting GONE for other rows matters because a recycled view may still be VISIBLE
        // from an earlier bind.
        holder.line.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.layoutTitle.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        PKPeriodInfo info = getList().get(position);
        int match_num = info.getMatch_num();

        holder.mTvLuckyNo.setText(info.getLucky_code());
        holder.mTvPeriodNo.setText(info.getPeriod_no());

        // "0" shows both badges as "-", "1" shows only the large badge and "2" only the small one.
        // For "1" or "2", a match_num of 0 selects the none icon and any positive count selects
        // the colored one.
        switch (info.getSize()) {
            case "0":
                holder.mTvResultSmall.setVisibility(View.VISIBLE);
                holder.mTvResultLarge.setVisibility(View.VISIBLE);
                holder.mTvResultSmall.setBackgroundResource(R.drawable.pk_icon_none);
                holder.mTvResultSmall.setText("-");
                holder.mTvResultLarge.setBackgroundResource(R.drawable.pk_icon_none);
                holder.mTvResultLarge.setText("-");
                break;
            case "1":
                holder.mTvResultSmall.setVisibility(View.GONE);
                holder.mTvResultLarge.setVisibility(View.VISIBLE);
                holder.mTvResultLarge.setBackgroundResource(match_num > 0 ? R.drawable.pk_icon_large : R.drawable.pk_icon_none_large);
                // Restores the text the layout defined, which case "0" may have replaced with "-"
                // on this recycled view.
                holder.mTvResultLarge.setText(holder.mLargeText);
                break;
            case "2":
                holder.mTvResultSmall.setVisibility(View.VISIBLE);
                holder.mTvResultLarge.setVisibility(View.GONE);
                holder.mTvResultSmall.setBackgroundResource(match_num > 0 ? R.drawable.pk_icon_small : R.drawable.pk_icon_none_small);
                holder.mTvResultSmall.setText(holder.mSmallText);
                break;
        }

        return convertView;
    }

    /**
     * Caches the row's views once per inflation so getView avoids repeated findViewById calls.
     */
    public static class PkPeriodsHolder {
        public TextView mTvPeriodNo;
        public TextView mTvLuckyNo;
        public TextView mTvResultSmall;
        public TextView mTvResultLarge;
        public View line, layoutTitle;
        private final CharSequence mLargeText, mSmallText;

        public PkPeriodsHolder(View view) {
            line = view.findViewById(R.id.line);
            layoutTitle = view.findViewById(R.id.layout_title);
            mTvPeriodNo = (TextView) view.findViewById(R.id.tv_period_no);
            mTvLuckyNo = (TextView) view.findViewById(R.id.tv_lucky_no);
            mTvResultLarge = (TextView) view.findViewById(R.id.tv_result_large);
            mTvResultSmall = (TextView) view.findViewById(R.id.tv_result_small);
            // Captured at inflation, before any binding changes the text, so these hold the
            // layout's initial labels.
            mLargeText = mTvResultLarge.getText();
            mSmallText = mTvResultSmall.getText();
        }

    }

}
