/*
 * Shows coupon rows with a face-value block whose text depends on the coupon type, plus name,
 * expiry date, scope, optional source and a check icon for the chosen coupon. getView builds the
 * face text per type, colouring and sizing part of it through TextViewUtil, then fills the
 * remaining fields from the RedPacket. Each call sets every view in the holder, so a recycled row
 * shows nothing left over from its previous item.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.RedPacket;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.app.utils.TextViewUtil;

public class ChoiceRedPacketListAdapter extends BaseArrayListAdapter<RedPacket>{


	public ChoiceRedPacketListAdapter(Activity mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RedPacketHolder holder;

		if (convertView == null) {
			holder = new RedPacketHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_red_packet, null);
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_red_packet);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_red_packet_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_red_packet_time);
			holder.sourceView = (TextView) convertView.findViewById(R.id.tv_red_packet_source);
			holder.modeView = (TextView) convertView.findViewById(R.id.tv_red_packet_mode);
			holder.useIcon = (ImageView) convertView.findViewById(R.id.iv_red_packet_use);
		
			convertView.setTag(holder);
		} else {
			holder = (RedPacketHolder) convertView.getTag();
		}

		RedPacket redPacket = mList.get(position);
		// Type 1 shows a threshold and amount, type 2 an amount with the 折 suffix, and type 3 an
		// amount with a suffix chosen by getGive; any other type leaves valuesSs null.
		int type = redPacket.getType();

		//-----------------获取红包面值相关数据-----------------
		String amount = redPacket.getAmount();
		String need = redPacket.getNeed();
		SpannableString valuesSs = null;
		switch (type) {
			case 1://满127减15元
				String full = "";
				// A need of "0" drops the threshold and shows the amount as a direct deduction;
				// otherwise the text reads threshold, then amount, on two lines.
				if("0".equals (need)){
					 full = amount + "元" + "\n" + "直减";
				}else{
					 full = "满" + need + "\n" + "减" + amount;
				}                                                                                                              
				// The whole text is white at 12sp.
				valuesSs = TextViewUtil.setForegroundColorSpanAndSize(full,0, full.length(), "#ffffff",ResourceUtils.sp2px(mContext, 12));
				break;
	
			case 2://15折
				String folds = amount + "\n" + "折";
				// The span ends before the last character, so the 折 suffix keeps the view's
				// default style: amount 8 gives a 3-character text and a white 20sp span from 0 to
				// 2.
				valuesSs = TextViewUtil.setForegroundColorSpanAndSize(folds,0, folds.length() - 1, "#ffffff",ResourceUtils.sp2px(mContext, 20));
				break;
	
			case 3://15福分 or 15伙购币
				String give = redPacket.getGive();
				if("point".equals(give)){
					String point = amount + "\n" + "福分";
					// Subtracting 2 or 3 leaves the two- or three-character suffix unstyled; a
					// getGive value other than these two leaves valuesSs null.
					valuesSs = TextViewUtil.setForegroundColorSpanAndSize(point,0, point.length() - 2, "#ffffff",ResourceUtils.sp2px(mContext, 20));
				}else if("money".equals(give)){
					String money = amount + "\n" + "伙购币";
					valuesSs = TextViewUtil.setForegroundColorSpanAndSize(money,0, money.length() - 3, "#ffffff",ResourceUtils.sp2px(mContext, 20));
				}	
				break;
			}
	
		// The text is cleared when the type produced none.
		if (valuesSs != null) {
			holder.amountView.setText(valuesSs);
		} else {
			holder.amountView.setText("");
		}
		//-------------------------------------------------
	
		boolean isChoice = redPacket.isChoice ();
	
		// The drawable is the same on every row; only its visibility reflects isChoice.
		holder.useIcon.setImageResource(R.drawable.red_pack_check);
	
		if(!isChoice){
			holder.useIcon.setVisibility (View.GONE);
		}else{
			holder.useIcon.setVisibility (View.VISIBLE);
		}
	
		String endTime = redPacket.getEnd_time();
		// StringUtil reformats the end time to a year-month-day pattern before display.
		endTime = StringUtil.formatTime(endTime, "yyyy-MM-dd");
	
		holder.nameView.setText(redPacket.getName());
		holder.timeView.setText("有效期至：" + endTime);
		holder.modeView.setText(redPacket.getRange ());

		// The source line is hidden when the source is null or empty.
		if(!TextUtils.isEmpty(redPacket.getSource())){
			holder.sourceView.setVisibility(View.VISIBLE);
			holder.sourceView.setText(redPacket.getSource());
		}else{
			holder.sourceView.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	static final class RedPacketHolder {
		ImageView useIcon;
		TextView nameView, timeView,modeView,sourceView,amountView;
	}

	
}
