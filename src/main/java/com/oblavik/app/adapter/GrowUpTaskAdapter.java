/*
 * Shows growth-value tasks: each GrowUpTaskBean becomes a numbered row with a name, a reward, a
 * progress/target text, a ProgressBar and an action button whose text, enabled state and style
 * come from status and level. The adapter itself listens to every row's button. getView stores the
 * row position as the button's tag, and onClick passes that position to the IClick set through
 * adapterClick.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.GrowUpTaskBean;
import com.oblavik.app.utils.TextViewUtil;

//成长值任务列表适配器
public class GrowUpTaskAdapter extends BaseArrayListAdapter<GrowUpTaskBean> implements OnClickListener {

	public GrowUpTaskAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		TaskViewHolder holder;
		if (view == null) {
			holder = new TaskViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_grow_up_task, null);
			holder.numView = (TextView) view.findViewById(R.id.item_grow_up_task_num);
			holder.titleView = (TextView) view.findViewById(R.id.item_grow_up_task_title);
			holder.rewardView = (TextView) view.findViewById(R.id.item_grow_up_task_reward);
			holder.progressView = (TextView) view.findViewById(R.id.item_grow_up_task_progress);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar_hor_item_home);
			holder.buttonView = (TextView) view.findViewById(R.id.item_grow_up_task_btn);
			
			view.setTag(holder);
		} else {
			holder = (TaskViewHolder) view.getTag();
		}
		GrowUpTaskBean bean = mList.get(position);
		// Numbers are two digits and start from 1: position 0 gives "01、" and position 9 gives
		// "10、".
		String index = "";
		if( (position + 1) < 10){
			index = "0" + (position + 1);
		}else{
			index = ""+(position + 1);
		}
		holder.numView.setText(index + "、");
		holder.titleView.setText(bean.name);
		holder.rewardView.setText(bean.award);
		
		//设置颜色
		String sourceString = bean.progress + "/" + bean.num;
		// sourceString always contains the slash it was built with, so the span passed to
		// TextViewUtil runs from 0 to the slash and covers the progress part; for "3/10" that
		// range is 0 to 1, the "3".
		int lastPos = sourceString.indexOf("/");
		if(lastPos != -1){
			holder.progressView.setText(TextViewUtil.setForegroundColorSpan(sourceString, 0, lastPos, "#ff500b"));
		}else{
			holder.progressView.setText(bean.progress + "/" + bean.num);
		}
		
		//设置进度条
		int max = 0 ;
		// num and progress must be integer strings. An empty value leaves the bar's max or
		// progress as the reused row had it, and a non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		if (!TextUtils.isEmpty(bean.num)) {
			max = Integer.valueOf(bean.num);
			holder.progressBar.setMax(max);
		}
		int progress = 0;
		if(!TextUtils.isEmpty(bean.progress)){
			progress = Integer.valueOf(bean.progress);
			holder.progressBar.setProgress(progress);
		}
		
		// Status 0 shows an enabled "去充值" button for level 2 and a disabled "未完成" button
		// otherwise, 1 shows an enabled "领取奖励", and 2 shows a disabled gray "已完成". Other statuses
		// leave the reused button as it was. Disabled buttons deliver no clicks, so onClick is
		// reached only in the enabled cases.
		switch(bean.status){
			case 0:
				if(bean.level == 2){
					holder.buttonView.setText("去充值");
					holder.buttonView.setEnabled(true);
					holder.buttonView.setBackgroundResource(R.drawable.selector_main_color_bt_empty_bg);
					holder.buttonView.setTextColor(Color.parseColor("#fe500b"));
				}else{
					holder.buttonView.setText("未完成");
					holder.buttonView.setEnabled(false);
					holder.buttonView.setBackgroundResource(R.drawable.selector_main_color_bt_bg_small);
					holder.buttonView.setTextColor(Color.parseColor("#ffffff"));
				}
				break;
			case 1:
				holder.buttonView.setText("领取奖励");
				holder.buttonView.setEnabled(true);
				holder.buttonView.setBackgroundResource(R.drawable.selector_main_color_bt_bg_small);
				holder.buttonView.setTextColor(Color.parseColor("#ffffff"));
				break;
			case 2:
				holder.buttonView.setText("已完成");
				holder.buttonView.setEnabled(false);
				holder.buttonView.setBackgroundResource(R.drawable.shape_gray_status);
				holder.buttonView.setTextColor(Color.parseColor("#ffffff"));
				break;
		}
		
		holder.buttonView.setOnClickListener(this);
		// The tag is reset on every bind because the same button is reused for different
		// positions.
		holder.buttonView.setTag(position);
		return view;
	}
	
	public interface IClick{
		void receiveReward(int position);
	}
	
	IClick clickListener;
	@Override
	public void onClick(View v) {
		// The tag is the Integer position set in getView, and the id check limits dispatch to the
		// task button; with no IClick registered, the click does nothing.
		int position = (Integer) v.getTag();
		switch(v.getId()){
		case R.id.item_grow_up_task_btn:	//领取成长值
			if(clickListener!=null){
				clickListener.receiveReward(position);
			}
			break;
		}
	}

	public void adapterClick(IClick clickListener) {
		this.clickListener = clickListener;
	}

	static final class TaskViewHolder {
		TextView numView;
		TextView titleView;
		TextView rewardView;
		TextView progressView;
		ProgressBar progressBar ;
		TextView buttonView;
	}

}
