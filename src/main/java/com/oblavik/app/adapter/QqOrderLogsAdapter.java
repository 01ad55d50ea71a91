/*
 * Draws order log entries as a vertical timeline. Each row has a flag image, title and time, plus
 * connector lines above and below. The first row hides the top connector and the last hides the
 * bottom and horizontal lines, so the line starts and ends at the outer entries. Per entry,
 * currentText takes the time's place in orange, contentColor sets the title color, and current
 * chooses between the two flag images.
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
 * orderLogs中订单记录的Adapter
 *
 */
public class QqOrderLogsAdapter extends BaseArrayListAdapter<OrderLog>{

	public QqOrderLogsAdapter(Activity mActivity) {
		super(mActivity);
	}
	
	int status;
    public void setStatus(int status) {
		this.status = status;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QqOrderLogHolder holder = null;
		if (null == convertView) {
			holder = new QqOrderLogHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_qq_orderlogs, null);

			holder.flagImage = (ImageView) convertView
					.findViewById(R.id.img_flag1);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_title1);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_time1);
			holder.topLine = (View)convertView.findViewById(R.id.top_line1);
			holder.bottomLine = (View) convertView.findViewById(R.id.bottom_line1);
			holder.horLine = (View) convertView.findViewById(R.id.hor_line1);
			
			convertView.setTag(holder);
		} else {
			holder = (QqOrderLogHolder) convertView.getTag();
		}

		OrderLog orderLog=mList.get(position);
		
		// With one entry, this and the next check both apply, leaving that row with no connectors
		// at all.
		if (position == 0) {
			holder.topLine.setVisibility(View.INVISIBLE);
		} else {
			holder.topLine.setVisibility(View.VISIBLE);
		}
		
		if (position == mList.size()-1) {
			holder.bottomLine.setVisibility(View.INVISIBLE);
			holder.horLine.setVisibility(View.INVISIBLE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
			holder.horLine.setVisibility(View.VISIBLE);
		}
		
		String time = orderLog.getTime();
		String content = orderLog.getContent();
		boolean current = orderLog.isCurrent();
		String currentText = orderLog.getCurrentText();//有值时代替时间显示
		String contentColor = orderLog.getContentColor();//颜色的控制
		
		holder.titleText.setText(content);
		
		// TextUtils.isEmpty treats null and "" alike, so either falls back to the plain time in
		// grey.
		if (!TextUtils.isEmpty(currentText)) {
			holder.timeText.setText(currentText);
			
			holder.timeText.setTextColor(Color.parseColor("#fe500b"));
		} else {
			holder.timeText.setText(time);
			holder.timeText.setTextColor(Color.parseColor("#888888"));
		}

		if (!TextUtils.isEmpty(contentColor)) {
			// contentColor must be a form Color.parseColor accepts, such as "#RRGGBB" or a named
			// color, or the call throws IllegalArgumentException.
			holder.titleText.setTextColor(Color.parseColor(contentColor));
		} else {
			holder.titleText.setTextColor(Color.parseColor("#333333"));
		}
		
		if (current) {
			holder.flagImage.setImageResource(R.drawable.goods_04);
		} else {
			holder.flagImage.setImageResource(R.drawable.goods_04_pre);
		}
		
		return convertView;
	}
	
	final  static class  QqOrderLogHolder {
		ImageView flagImage;
		TextView titleText;
		TextView timeText;
		View topLine,bottomLine,horLine;
	}

}
