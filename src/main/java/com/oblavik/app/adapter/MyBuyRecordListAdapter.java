/*
 * Shows the user's purchase records in a list, picking one of three row layouts from each record's
 * status. getView inflates a row through generateView only when no recycled view is offered, and
 * always rebinds it through fillValues. generateView stores a holder in the view's tag and
 * fillValues reads it back, so the two must agree on which holder fields each layout fills.
 * getItemViewType and getViewTypeCount make the list recycle a row only into a record of the same
 * layout. Row buttons get click listeners built from this adapter and the row position.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.MyBuyRecord;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.hor_progressbar.RoundCornerProgressBar;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 已经参与的商品列表adapter
 */
public class MyBuyRecordListAdapter extends BaseArrayListAdapter<MyBuyRecord>{
    /**
     * 期数的状态-进行中
     */
    public static final int RECORD_TYPE_GOING = 0;

    /**
     * 期数的状态-揭晓中
     */
    public static final int RECORD_TYPE_PUBLISHING = 1;

    /**
     * 期数的状态-已揭晓
     */
    public static final int RECORD_TYPE_PUBLISHED = 2;


    /**
     * Callback for append and query actions, assigned through setRecordOperateListener; no method
     * in this class calls it directly.
     */
    RecordOperateListener listener ;
    public MyBuyRecordListAdapter(Activity context) {
        super(context);
    }

    /**
     * Falls back to RECORD_TYPE_PUBLISHED when the list is empty or the entry at position is null;
     * otherwise the status is mapped through getRecordType, so the result is always 0, 1 or 2,
     * inside the range getViewTypeCount allows.
     */
    @Override
    public int getItemViewType(int position) {
        int recordType = RECORD_TYPE_PUBLISHED;
        if(!CommonUtil.isEmpty(mList) && mList.get(position) != null){
            recordType = getRecordType(mList.get(position));
        }
        return recordType;
    }


    /**
     * Status 0 maps to GOING and 1 to PUBLISHING; any other value, such as 2, 5 or -1, maps to
     * PUBLISHED, so the initial value is always overwritten.
     */
    private int getRecordType(MyBuyRecord record){
        int recordType = RECORD_TYPE_PUBLISHING;
        if(record.getStatus() == 0){
            recordType = RECORD_TYPE_GOING;
        }else if(record.getStatus() ==1){
            recordType = RECORD_TYPE_PUBLISHING;
        }else{
            recordType = RECORD_TYPE_PUBLISHED;
        }

        return recordType;
    }

    /**
     * One type per RECORD_TYPE constant (0 to 2); a new record type needs this count raised, or
     * the list may hand a row of the wrong layout to fillValues.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Inflates the layout for the row's type and looks up the views only that layout has, then the
     * views every layout shares. Holder fields a layout lacks stay null, and fillValues touches
     * them only in the matching status case.
     */
    public View generateView(int position, ViewGroup parentView) {
        MyBuyRecordViewHolder holder = new MyBuyRecordViewHolder();
        View layoutView = null;
        switch (getItemViewType(position)){

            case RECORD_TYPE_GOING://进行中
            {
                layoutView = LayoutInflater.from(mContext).inflate(R.layout.item_mybuy_record_going,null);
                holder.allNum = (TextView) layoutView.findViewById(R.id.tv_all_num);
                holder.residueNum = (TextView) layoutView.findViewById(R.id.tv_residue_num);
                holder.progressBar = (RoundCornerProgressBar) layoutView.findViewById(R.id.progressBar_hor_recordlist);
                holder.appendNumButton = (TextView) layoutView.findViewById(R.id.tv_num_append);
                break;
            }
            case RECORD_TYPE_PUBLISHING://揭晓中
            {
                layoutView = LayoutInflater.from(mContext).inflate(R.layout.item_mybuy_record_publishing,null);
                break;
            }
            case RECORD_TYPE_PUBLISHED:
            {
                layoutView = LayoutInflater.from(mContext).inflate(R.layout.item_mybuy_record_published,null);
                holder.winnerImage = (ImageView) layoutView.findViewById(R.id.img_winner);
                holder.winnerName = (TextView) layoutView.findViewById(R.id.tv_get_name);
                holder.publishTime = (TextView) layoutView.findViewById(R.id.tv_publish_time);
                holder.winnerJoinNum = (TextView) layoutView.findViewById(R.id.tv_winner_join_num);
                holder.luckyNo = (TextView) layoutView.findViewById(R.id.tv_lucky_no);
                holder.allNum = (TextView) layoutView.findViewById(R.id.tv_all_num);

                break;
            }
        }
        // These lookups run after the switch for every type, so each of the three layouts must
        // define these ids; without tv_query_codes, getPaint below throws NullPointerException.
        holder.goodsImage = (ImageView) layoutView.findViewById(R.id.img_goods);
        holder.limitNum = (TextView) layoutView.findViewById(R.id.tv_limit_num);
        holder.tenYuanBadge = (TextView) layoutView.findViewById(R.id.tv_ten_yuan);
        holder.goodsName = (TextView) layoutView.findViewById(R.id.tv_goods_name);
        holder.periodNumber = (TextView) layoutView.findViewById(R.id.tv_period_number);
        holder.joinNum = (TextView) layoutView.findViewById(R.id.tv_join_num);
        holder.queryCodesButton = (TextView)layoutView.findViewById(R.id.tv_query_codes);
        // setFlags replaces all paint flags with the underline flag alone, which also clears
        // anti-aliasing, so it is turned back on right after.
        TextPaint paint = holder.queryCodesButton.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);
        // Keeps the looked-up views with the row, so fillValues never searches the view tree again
        // when the row is recycled.
        layoutView.setTag(holder);
        return layoutView;
    }

    /**
     * Expects convertView to come from generateView for the same view type as this position, which
     * the type methods above ensure, so the cast holder has the fields this status needs.
     */
    public void fillValues(int position, View convertView) {
        MyBuyRecordViewHolder holder = (MyBuyRecordViewHolder) convertView.getTag();
        MyBuyRecord record = mList.get(position);

        //VIP商品状态
        int vipId = record.getLimit_num();
        // A nonzero limit of 5 shows "限购" and "5人次" on two lines; zero hides the badge. The
        // explicit GONE matters because a recycled row may still show the previous record's badge.
        if(vipId != 0){
            holder.limitNum.setText("限购\n" + vipId + "人次");
            holder.limitNum.setVisibility(View.VISIBLE);
        }else{
            holder.limitNum.setVisibility(View.GONE);
        }

        //10元专区
        int ten = record.getBuy_unit();
        // Only a buy unit of exactly 10 shows the badge; any other value hides it again on
        // recycled rows.
        if(ten == 10){
            holder.tenYuanBadge.setVisibility(View.VISIBLE);
        }else{
            holder.tenYuanBadge.setVisibility(View.GONE);
        }

        holder.periodNumber.setText(String.format("期号：%s", record.getPeriod_no()));
        holder.goodsName.setText(record.getGoods_name());
        holder.joinNum.setText(TextViewUtil.formatString(mContext, R.string.record_participate_count, record.getUser_buy_num()));
        ImageLoader imageLoader = ImageLoader.getInstance();
        String url = HomeConfig.HOME_IMG_WEBSITE + record.getGoods_picture();
        // The tag remembers the last URL loaded into this view, so rebinding a row to the same
        // record, for example while scrolling, does not reload the picture.
        if (!url.equals(holder.goodsImage.getTag())) {
            holder.goodsImage.setTag(url);
            imageLoader.displayImage(url, holder.goodsImage, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
        }

        // The PUBLISHING layout has only the shared views already filled above, so it has no case
        // here.
        switch (getRecordType(record)){

            case RECORD_TYPE_GOING:
            {
                // With left_num 30 the text is "剩余30"; the color span starts at index 2, so only
                // the number is colored and the two-character prefix is not.
                String residueNumStr = String.format("剩余%s", record.getLeft_num());
                holder.residueNum.setText(TextViewUtil.setForegroundColorSpan(residueNumStr, 2, residueNumStr.length(), mContext.getResources().getString(R.string.blue_color)));
                String goAllNum = TextViewUtil.subDecimal(record.getCode_quantity());
                holder.allNum.setText(TextViewUtil.formatString(mContext, R.string.record_code_quantity, goAllNum));
                // The bar's maximum is the total code quantity and its progress is the codes sold,
                // so 120 sold of 300 fills 40 percent of the bar.
                holder.progressBar.setMax(Integer.valueOf(goAllNum));
                String salesCode = record.getCode_sales();
                if (!TextUtils.isEmpty(salesCode)){
                    // Drops the fractional part because Integer.valueOf rejects decimals, so
                    // "120.00" becomes "120". An empty value resets the progress to 0.
                    if (salesCode.contains(".")){
                        salesCode = salesCode.substring(0, salesCode.indexOf("."));
                    }
                    holder.progressBar.setProgress(Integer.valueOf(salesCode));
                }else{
                    holder.progressBar.setProgress(0);
                }
                // A new listener is built on every bind, so a recycled button always reports the
                // position it now shows rather than the one it was inflated for.
                holder.appendNumButton.setOnClickListener(new MyBuyAppendCodesClickListener(this, position));
                break;
            }
            case RECORD_TYPE_PUBLISHED:
            {
                String winnerImage = HomeConfig.HOME_IMG_WEBSITE + record.getGoods_picture();
                if (!winnerImage.equals(holder.goodsImage.getTag())){
                    holder.winnerImage.setTag(winnerImage);
                    imageLoader.displayImage(url, holder.winnerImage, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
                }
                // The total quantity goes through subDecimal as in the going case, so both layouts
                // show it the same way.
                holder.allNum.setText(TextViewUtil.formatString(mContext, R.string.record_code_quantity, TextViewUtil.subDecimal(record.getCode_quantity())));
                holder.winnerName.setText(TextViewUtil.formatString(mContext, R.string.record_winner, record.getUser_name()));
                holder.winnerJoinNum.setText(TextViewUtil.formatString(mContext, R.string.record_participate_count, record.getLucky_user_buy_num()));
                holder.luckyNo.setText(TextViewUtil.formatString(mContext, R.string.record_lucky_code, record.getLucky_code()));
                holder.publishTime.setText(TextViewUtil.formatString(mContext, R.string.record_end_time, record.getEnd_time()));
                // The winner's avatar is built from the user-image base address and uses
                // ic_default_head as placeholder instead of the goods placeholder.
                String winnerHeadUrl = HomeConfig.HOME_USER_IMG_WEBSITE + record.getUser_avatar();
                if (!winnerHeadUrl.equals(holder.goodsImage.getTag())) {
                    holder.winnerImage.setTag(winnerHeadUrl);
                    imageLoader.displayImage(winnerHeadUrl, holder.winnerImage, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));
                }
                break;

            }
        }



        // Bound for every record type and on every bind, so the query button always carries the
        // current position.
        holder.queryCodesButton.setOnClickListener(new MyBuyQueryCodesClickListener(this,position));


    }

    /**
     * A recycled view is reused as is and a new one is built only when none is offered; fillValues
     * runs in both cases, so every field is reset for the new position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v==null){
            v=generateView(position,parent);
        }
        fillValues(position, v);
        return v;
    }

    /**
     * Replaces any listener set before; passing null clears it.
     */
    public void setRecordOperateListener(RecordOperateListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks take the list position of the row whose button was pressed.
     */
    public interface RecordOperateListener{
        void appendCodes(int position);
        void queryCodes(int position);
    }

    /**
     * Fields for the going and published layouts are filled only for rows of those types and stay
     * null otherwise.
     */
    static final class MyBuyRecordViewHolder{
        ImageView goodsImage;
        TextView limitNum;//商品状态：限购
        TextView tenYuanBadge;//商品状态：10元专区
        TextView goodsName;
        TextView periodNumber;//期数
        TextView joinNum;//参与人次
        TextView queryCodesButton;//查询号码


        //进行中的期数特有
        TextView allNum;//总需商品个数
        TextView residueNum;//剩余商品个数
        TextView appendNumButton;//追加人次
        RoundCornerProgressBar progressBar;


        //已揭晓的期数特有
        ImageView winnerImage;//获奖者头像
        TextView winnerName;//获奖者姓名
        TextView winnerJoinNum;//获奖者参与人数
        TextView luckyNo;//获奖码
        TextView publishTime;//开奖时间

    }
}
