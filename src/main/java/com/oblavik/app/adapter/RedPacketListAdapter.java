/*
 * Shows red packet cards whose amount text and layout depend on type. Type 1 is money off, with or
 * without a spending threshold. Type 2 is a discount rate, and type 3 is an exchangeable grant of
 * points or coins with an exchange button. Status then overrides that: 0 adds no stamp, 1 shows
 * the used stamp, and 2 and 3 show the expired stamp. Statuses 1 to 3 also hide the exchange
 * button and show the range line. Taps on the exchange button pass the row position to the
 * IExchange registered through exchange.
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

public class RedPacketListAdapter extends BaseArrayListAdapter<RedPacket>
		implements View.OnClickListener {
	/**兑换红包*/
	IExchange exchangeCallback ;
	
	public RedPacketListAdapter(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RedPacketHolder holder = null;
		if (null == convertView) {
			holder = new RedPacketHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_red_packet, null);

			holder.amount = (TextView) convertView
					.findViewById(R.id.tv_red_packet);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_red_packet_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.tv_red_packet_time);
			holder.source = (TextView) convertView
					.findViewById(R.id.tv_red_packet_source);
			holder.mode = (TextView) convertView
					.findViewById(R.id.tv_red_packet_mode);
			holder.useImage = (ImageView) convertView
					.findViewById(R.id.iv_red_packet_use);
			holder.exchangeButton = (TextView) convertView.findViewById(R.id.tv_exchange);
			convertView.setTag(holder);
		} else {
			holder = (RedPacketHolder) convertView.getTag();
		}

		RedPacket packet = mList.get(position);
		
		int type = packet.getType();
		String amount = packet.getAmount();
		String need = packet.getNeed();

		SpannableString amountString = null;
		switch (type) {
		case 1:
			String discount = null;

			// A need of "0" means no threshold. Example: amount "5" gives "5元\n直减", while need
			// "50" with amount "5" gives "满50\n减5".
			if ("0".equals(need)) {
				discount = amount + "元\n直减";
			} else {
				discount = "满" + need + "\n减" + amount;
			}

			// The white span covers the whole text at 12sp, and the top padding is the larger x30
			// used only for this type.
			amountString = TextViewUtil.setForegroundColorSpanAndSize(
					discount, 0, discount.length(), "#ffffff",
					ResourceUtils.sp2px(mContext, 12));
			
			holder.mode.setVisibility(View.VISIBLE);
			holder.exchangeButton.setVisibility(View.GONE);
			holder.amount.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.x30), 0, 0);
			break;
		case 2:
			String discount1 = amount + "\n折";
			// The span stops one character short, leaving the final "折" unstyled. Example:
			// "8.5\n折" styles "8.5\n" at 20sp.
			amountString = TextViewUtil.setForegroundColorSpanAndSize(discount1,
					0, discount1.length() - 1, "#ffffff",
					ResourceUtils.sp2px(mContext, 20));
			
			holder.mode.setVisibility(View.VISIBLE);
			holder.exchangeButton.setVisibility(View.GONE);
			holder.amount.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.x20), 0, 0);
			break;
		case 3:
			String give = packet.getGive();
			if ("point".equals(give)) {
				amount = amount + "\n福分";
				// Cutting two characters leaves the two-character suffix outside the span, so only
				// the number and line break are enlarged.
				amountString = TextViewUtil.setForegroundColorSpanAndSize(amount,
						0, amount.length() - 2, "#ffffff",
						ResourceUtils.sp2px(mContext, 20));
			} else if ("money".equals(give)) {
				amount = amount + "\n伙购币";
				// This suffix is three characters long, so three are cut from the span's end.
				amountString = TextViewUtil.setForegroundColorSpanAndSize(amount,
						0, amount.length() - 3, "#ffffff",
						ResourceUtils.sp2px(mContext, 20));
			}
			
			holder.mode.setVisibility(View.GONE);
			holder.exchangeButton.setVisibility(View.VISIBLE);
			holder.amount.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.x20), 0, 0);
			break;
		default:
			break;
		}
		
		// amountString stays null for a type outside 1 to 3, or for type 3 with a give other than
		// point or money. In those cases the amount view keeps whatever text it already had.
		if(amountString != null) {
			holder.amount.setText(amountString);
		}
		
		// Every row gets the tag and listener even when its button is hidden, since visibility
		// alone decides whether it can be tapped.
		holder.exchangeButton.setTag(position);
		holder.exchangeButton.setOnClickListener(this);
		
		String endTime = StringUtil.formatTime(packet.getEnd_time(), "yyyy-MM-dd HH:mm:ss");
		holder.name.setText(packet.getName());
		holder.time.setText("有效期至：" + endTime);
		String source = packet.getSource();
		if (!TextUtils.isEmpty(source)) {
			holder.source.setVisibility(View.VISIBLE);
			holder.source.setText(packet.getSource());
		} else {
			holder.source.setVisibility(View.GONE);
		}
		// Set after the type switch so the status switch below can still replace it, as status 1
		// does for type 3.
		holder.mode.setText(packet.getRange());
		
		// Runs after the type switch, so for statuses 1 to 3 its visibility settings win over
		// those chosen by type.
		int status = packet.getStatus();
		switch (status) {
		case 0:
			holder.useImage.setVisibility(View.GONE);
			break;
		case 1:
			holder.useImage.setVisibility(View.VISIBLE);
			holder.useImage.setImageResource(R.drawable.hb_icon_ysy);
			
			holder.mode.setVisibility(View.VISIBLE);
			holder.exchangeButton.setVisibility(View.GONE);
			
			if (type == 3) {
				holder.mode.setText("已兑换");
			}
			break;
		case 2://已过期
		case 3:
			holder.useImage.setVisibility(View.VISIBLE);
			holder.useImage.setImageResource(R.drawable.red_pack_overdue);
			
			holder.mode.setVisibility(View.VISIBLE);
			holder.exchangeButton.setVisibility(View.GONE);
			
			break;
		default:
			break;
		}
		return convertView;
	}

	public interface IExchange {
		public void ToExchange(int position);
	}
	
	 /**
	  * The tag holds the position set during getView; with no IExchange registered the tap is
	  * ignored.
	  */
	 @Override
	    public void onClick(View v) {
	    	int position = (Integer) v.getTag();
	    	if (exchangeCallback != null) {
	    		exchangeCallback.ToExchange(position);
			}
	    }
	
	/**
	 * Registers the single exchange receiver, replacing any earlier one.
	 */
	public void exchange(IExchange listener) {
		this.exchangeCallback = listener;
	}
	
	final static class RedPacketHolder {
		TextView amount;
		TextView name;
		TextView time;
		TextView source;
		TextView mode;
		ImageView useImage;
		TextView exchangeButton;
	}

}
