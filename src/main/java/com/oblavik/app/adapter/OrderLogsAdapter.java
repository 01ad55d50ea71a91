/*
 * Draws a delivery-log timeline, one OrderLog per row. getView hides the top connector on the
 * first row and the bottom connector and divider on the last. It colors the text from the log's
 * own fields. On the current node it swaps the time text for an action button when the order
 * status is 4 or 5. The button carries the status as its tag, and onClick passes that status to
 * the ILogsClick listener registered through adapterClick.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.OrderLog;

/**
 * 物流记录列表适配器
 *
 */
public class OrderLogsAdapter extends BaseArrayListAdapter<OrderLog> implements View.OnClickListener{

	/**
	 * Order status shared by all rows; only the values 4 and 5 affect the rows, by turning on the
	 * action button.
	 */
	int status;

	ILogsClick listener;

	/**
	 * Only stores the status; rows change when they are next bound.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public OrderLogsAdapter(Activity mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderLogsHolder holder;
		if (convertView == null) {
			holder = new OrderLogsHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_logs, null);
			holder.flag = (ImageView)convertView.findViewById(R.id.img_flag);
			holder.title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.time = (TextView)convertView.findViewById(R.id.tv_time);
			holder.statusBtn= (TextView)convertView.findViewById(R.id.tv_status_btn);
			holder.line1= convertView.findViewById(R.id.line1);
			holder.line2 = convertView.findViewById(R.id.line2);
			holder.horLine = convertView.findViewById(R.id.hor_line);
			convertView.setTag(holder);
		} else {
			holder = (OrderLogsHolder) convertView.getTag();
		}

		OrderLog item = mList.get(position);
		// Position 0 hides the line above the flag and the last position hides the line below it,
		// so the timeline starts and ends at a node.
		if(position==0){
			holder.line1.setVisibility(View.INVISIBLE);
		}else{
			holder.line1.setVisibility(View.VISIBLE);
		}
		if(position==mList.size()-1){
			holder.line2.setVisibility(View.INVISIBLE);
			holder.horLine.setVisibility(View.INVISIBLE);
		}else{
			holder.line2.setVisibility(View.VISIBLE);
			holder.horLine.setVisibility(View.VISIBLE);
		}


		String content = item.getContent();
		String time = item.getTime();
		boolean current = item.isCurrent();
		String currentText = item.getCurrentText();
		String contentColor = item.getContentColor();
		//订单状态的内容
		holder.title.setText(content);

		//时间或状态
		if(!TextUtils.isEmpty(currentText)){
			holder.time.setText(currentText);
			holder.time.setTextColor(Color.parseColor("#fe500b"));
		}else{
			holder.time.setText(time);
			holder.time.setTextColor(Color.parseColor("#888888"));
		}

		//是否是当前
		if(current){
			holder.flag.setImageResource(R.drawable.goods_04);
		}else{
			holder.flag.setImageResource(R.drawable.goods_04_pre);
		}

		//颜色
		if(!TextUtils.isEmpty(contentColor)){
			// contentColor must be a string Color.parseColor accepts, such as "#333333"; an empty
			// value falls back to that dark grey.
			holder.title.setTextColor(Color.parseColor(contentColor));
		}else{
			holder.title.setTextColor(Color.parseColor("#333333"));
		}

		//状态为4或5且为当前节点时显示按钮
		if((status==5||status==4)&&current){
			holder.statusBtn.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.GONE);
			if(status==5){
				holder.statusBtn.setText("去晒单");
			}else if(status==4){
				holder.statusBtn.setText("确认收货");
			}
		}else{
			holder.statusBtn.setVisibility(View.GONE);
			holder.time.setVisibility(View.VISIBLE);

		}
		// The tag and the listener are set on every row, even when the button is hidden, so
		// onClick can always read an Integer back.
		holder.statusBtn.setTag(status);
		holder.statusBtn.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Reads back the status stored by getView and forwards it to the listener; with no
		// listener set, the click is ignored.
		int tag = (Integer) v.getTag();
		if(listener!=null){
			listener.adapterClick(tag);
		}

	}

	/**
	 * Registers the callback that onClick notifies.
	 */
	public void adapterClick(ILogsClick listener){
		this.listener = listener;
	}


	/**
	 * Receives the order status of a clicked button.
	 */
	public interface ILogsClick{
		public void adapterClick(int status);
	}

	static final class OrderLogsHolder{
		ImageView flag;
		TextView title;
		TextView time;
		TextView statusBtn;
		View line1;
		View line2;
		View horLine;
	}
}
