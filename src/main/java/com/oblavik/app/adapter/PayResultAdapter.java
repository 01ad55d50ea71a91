/*
 * Lists PayResult entries after payment, showing name, count, payment time and period number in
 * item_pay_result rows. The type passed to the constructor picks how the text is laid out: 0 shows
 * only the colored count. Types 1 and 2 also show the paid amount and an amount computed from
 * post_nums minus nums. Any other type leaves those views as they were inflated or recycled and
 * sets only name, time and period.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.PayResult;
import com.oblavik.app.utils.TextViewUtil;

public class PayResultAdapter extends BaseArrayListAdapter<PayResult> {

	/**
	 * Set once in the constructor, which replaces this -1 before any row is bound.
	 */
	private int type = -1;
	public PayResultAdapter(Activity context, int type) {
		super(context);
		this.type = type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ResultHolder holder = null;
		if (convertView == null) {
			holder = new ResultHolder();
			convertView = View.inflate(mContext,
					R.layout.item_pay_result, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.joinNumText = (TextView) convertView.findViewById(R.id.tv_join_num);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.postNumText = (TextView) convertView.findViewById(R.id.tv_post_num);
			holder.periodNoText = (TextView) convertView.findViewById(R.id.tv_period_no);
			convertView.setTag(holder);
		} else {
			holder = (ResultHolder) convertView.getTag();
		}
		PayResult item = mList.get(position);
		String name = item.getName();
		String joinNum = "参与人次：" + item.getNums() + "人次";
		String time = "支付时间：" + item.getItem_buy_time();
		switch (type){
			case 0:
				holder.postNumText.setVisibility(View.GONE);
				// Start 5 skips the five-character prefix, and the end drops the two-character
				// suffix. For nums 3 the string has length 8, and the span from 5 to 6 colors the
				// "3".
				holder.joinNumText.setText(TextViewUtil.setForegroundColorSpan(joinNum,5,joinNum.length()-2,mContext.getString(R.string.main_color)));
				holder.nameText.setTextColor(mContext.getResources().getColor(R.color.new_text_main_color));
				break;
			case 1:
				holder.postNumText.setVisibility(View.VISIBLE);
				holder.timeText.setVisibility(View.GONE);
				holder.postNumText.setText("成功支付：" + item.getPost_nums() + "云点币");
				// Here the participation count is post_nums minus nums and nums is the returned
				// amount, the reverse of how case 2 uses them.
				String allJoinPeopleStr = "参与人次：" + (item.getPost_nums()-item.getNums()) + "人次，" + item.getNums() + "云点币已返回您的云点账户";
				holder.joinNumText.setText(allJoinPeopleStr);
				holder.nameText.setTextColor(mContext.getResources().getColor(R.color.new_text_second_color));
				break;
			case 2:
				holder.postNumText.setVisibility(View.VISIBLE);
				String post = "成功支付：" + item.getPost_nums() + "云点币";
				holder.postNumText.setText(post);
				String noJoin = "，" + (item.getPost_nums()-item.getNums()) + "云点币已返回您的云点账户";
				String sumJoinNum = joinNum + noJoin;
				// Subtracting noJoin's length and 2 makes the end equal joinNum.length() - 2, so
				// only the count in the first part is colored.
				holder.joinNumText.setText(TextViewUtil.setForegroundColorSpan(sumJoinNum,5,sumJoinNum.length()-noJoin.length()-2,mContext.getString(R.string.main_color)));
				holder.nameText.setTextColor(mContext.getResources().getColor(R.color.new_text_main_color));
				break;
			default:
				break;
		}
		holder.nameText.setText(name);
		holder.timeText.setText(time);
		holder.periodNoText.setText(TextViewUtil.formatString(R.string.record_period_no, item.getPeriod_no()));
		return convertView;
	}



	static class ResultHolder{
		TextView nameText;
		TextView joinNumText;
		TextView timeText;
		TextView postNumText;
		TextView periodNoText;
	}

}
