/*
 * Fills item_pk_record rows for a list of PkRecord entries and forwards taps on each row's top and
 * bottom areas to one PkRecordClickListener. The base DefaultAdapter asks getHolder for a new
 * RecordHolder, then calls setData to bind a record and its index. setData writes the text fields,
 * loads the goods image, switches the award and append views on get_status, and attaches fresh
 * click listeners carrying the index. The listener is read at click time, so it may be set after
 * the rows are bound.
 */
package com.oblavik.app.adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.PkRecord;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.BusinessHelper;
import com.oblavik.app.utils.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PKRecordAdapter extends DefaultAdapter<PkRecord> {
    /**
     * Package-private so the inner click classes can read it; while null, taps on the top and
     * bottom areas do nothing.
     */
    PkRecordClickListener clickListener;

    /*
    列表项上下区域点击的回调接口
     */
    public interface PkRecordClickListener {
        void onLayoutTopClick(int position);

        void onLayoutBottomClick(int position);
    }

    public PKRecordAdapter(Context context) {
        super(context);
    }

    public void setPkRecordClickListener(PkRecordClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public ItemHolder getHolder() {
        // Inflated without a parent, so this call does not apply the root layout parameters from
        // the XML.
        return new RecordHolder(inflater.inflate(R.layout.item_pk_record, null));
    }

    @Override
    public void setData(ItemHolder holder, PkRecord pkRecord, int i) {
        RecordHolder recordHolder = (RecordHolder) holder;
        recordHolder.title.setText(pkRecord.getGoods_name());
        recordHolder.periodNo.setText("期号：" + pkRecord.getPeriod_no());
        recordHolder.totalNum.setText("总需：" + pkRecord.getPrice());
        recordHolder.matchStatus.setText("匹配状态：" + pkRecord.getMatch_text());
        recordHolder.getStatus.setText(pkRecord.getGet_status_text());
        recordHolder.step.setText(pkRecord.getOrder_status_text());
        // The desk text comes from a string resource filled with the desk id and the label
        // BusinessHelper gives for the bought size.
        recordHolder.deskInfo.setText(TextViewUtil.formatString(R.string.pk_record_deskInfo, pkRecord.getDesk_id(), BusinessHelper.getPkResultText(pkRecord.getBuy_size())));
        ImageLoader imageLoader1 = ImageLoader.getInstance();
        String pic = HomeConfig.HOME_IMG_WEBSITE + pkRecord.getGoods_picture();
        // The URL is kept in the view's tag so rebinding a recycled row to the same picture skips
        // another load. A new URL replaces the tag before the load starts.
        if (!pic.equals(recordHolder.goodsImage.getTag())) {
            recordHolder.goodsImage.setTag(pic);
            imageLoader1.displayImage(pic, recordHolder.goodsImage, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
        }
        // get_status 1 shows the award tip with green status text, and 0 hides the bottom-right
        // block and offers the append action. Any other value shows the bottom-right block with no
        // tip and no append. Each branch sets all four views, so a recycled row does not keep the
        // previous record's state for them.
        if (pkRecord.getGet_status() == 1) {
            recordHolder.awardTip.setVisibility(View.VISIBLE);
            recordHolder.layoutRightBottom.setVisibility(View.VISIBLE);
            recordHolder.appendText.setVisibility(View.INVISIBLE);
            recordHolder.getStatus.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.hint_green_color, null));
        } else if (pkRecord.getGet_status() == 0) {
            recordHolder.awardTip.setVisibility(View.GONE);
            recordHolder.layoutRightBottom.setVisibility(View.INVISIBLE);
            recordHolder.appendText.setVisibility(View.VISIBLE);
            recordHolder.appendText.setOnClickListener(new PkRecordAppendClickListener(this, pkRecord));
            recordHolder.getStatus.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.main_color, null));
        } else {
            recordHolder.awardTip.setVisibility(View.GONE);
            recordHolder.layoutRightBottom.setVisibility(View.VISIBLE);
            recordHolder.appendText.setVisibility(View.INVISIBLE);
            recordHolder.getStatus.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.main_color, null));
        }
        // New listeners are made on every bind so each carries the current index i, not the index
        // of the record this view showed before.
        recordHolder.layoutBottom.setOnClickListener(new PKRecordBottomClickListener(this, i));
        recordHolder.layoutTop.setOnClickListener(new PKRecordTopClickListener(this, i));
    }

    /*
关联PkRecordAdapter.PkRecordClickListener的监听事件
 */
    class PKRecordTopClickListener implements View.OnClickListener {
        private PKRecordAdapter recordAdapter;
        int position;

        public PKRecordTopClickListener(PKRecordAdapter recordAdapter, int position) {
            this.recordAdapter = recordAdapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The adapter's listener is checked when the tap happens, so a listener set after
            // binding still receives it.
            if (recordAdapter.clickListener != null) {
                recordAdapter.clickListener.onLayoutTopClick(position);
            }
        }
    }

    /*
      关联PkRecordAdapter.PkRecordClickListener的监听事件
       */
    class PKRecordBottomClickListener implements View.OnClickListener {
        private PKRecordAdapter recordAdapter;
        int position;

        public PKRecordBottomClickListener(PKRecordAdapter recordAdapter, int position) {
            this.recordAdapter = recordAdapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (recordAdapter.clickListener != null) {
                recordAdapter.clickListener.onLayoutBottomClick(position);
            }
        }
    }

    /**
     * Holds the views of one item_pk_record row; the superclass receives the root view.
     */
    class RecordHolder extends ItemHolder {
        ImageView goodsImage;
        public TextView title;
        View layoutRightBottom;
        TextView periodNo;
        TextView totalNum;
        TextView matchStatus;
        //中奖结果
        TextView getStatus;
        public TextView appendText;
        public TextView step;
        public View awardTip, layoutTop; //中奖提示
        View layoutBottom;
        public TextView deskInfo;//桌号


        public RecordHolder(View convertView) {
            super(convertView);
            goodsImage = (ImageView) convertView.findViewById(R.id.img);
            title = (TextView) convertView.findViewById(R.id.title);
            layoutRightBottom = convertView.findViewById(R.id.layout_right_bottom);
            periodNo = (TextView) convertView.findViewById(R.id.period_no);
            totalNum = (TextView) convertView.findViewById(R.id.total_num);
            matchStatus = (TextView) convertView.findViewById(R.id.match_statu);
            getStatus = (TextView) convertView.findViewById(R.id.get_statu);
            appendText = (TextView) convertView.findViewById(R.id.tv_append);
            step = (TextView) convertView.findViewById(R.id.step);
            awardTip = convertView.findViewById(R.id.award_tip);
            layoutTop = convertView.findViewById(R.id.layout_top);
            layoutBottom = convertView.findViewById(R.id.layout_bottom);
            deskInfo = (TextView) convertView.findViewById(R.id.tv_desk_info);

        }
    }
}
