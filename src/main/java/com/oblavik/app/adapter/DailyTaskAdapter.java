/*
 * Lists growth tasks as numbered rows, each with a title, a reward and one action button. The
 * button's label, enabled state and colours depend on the task's status and id. The button's tag
 * holds its row position, and the adapter, acting as the button's click listener, passes that
 * position to the IClick set through adapterClick. Disabled buttons take no taps, so only
 * actionable states reach receiveReward.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.GrowUpTaskBean;

/**
 * 日常任务列表
 */
public class DailyTaskAdapter extends BaseArrayListAdapter<GrowUpTaskBean> implements
        View.OnClickListener {

    /**
     * Stays null until adapterClick is called. While it is null, button taps are ignored.
     */
    private IClick listener;

    public DailyTaskAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DailyTaskViewHolder holder;
        if (convertView == null) {
            holder = new DailyTaskViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_daily_task, null);
            holder.num = (TextView) convertView.findViewById(R.id.item_daily_task_num);
            holder.title = (TextView) convertView.findViewById(R.id.item_daily_task_title);
            holder.reward = (TextView) convertView.findViewById(R.id.item_daily_task_reward);
            holder.btn = (TextView) convertView.findViewById(R.id.item_daily_task_btn);
            convertView.setTag(holder);
        } else {
            holder = (DailyTaskViewHolder) convertView.getTag();
        }

        // The item is read after the holder step, so a position outside mList fails only after the
        // row view exists.
        GrowUpTaskBean bean = mList.get(position);

        // Positions are zero-based but shown one-based with two digits. Position 0 gives "01",
        // position 8 gives "09", and position 9 gives "10", so only numbers below 10 get a leading
        // zero.
        String numStr = position + 1 < 10 ? "0" + (position + 1) : "" + (position + 1);
        holder.num.setText(numStr + "、");
        holder.title.setText(bean.name);
        holder.reward.setText(bean.award);
        // Status values 0, 1 and 2 each set all four button properties. Any other status matches
        // no case, so the button keeps whatever a recycled row last set.
        switch (bean.status) {
            case 0://未完成
                // An unfinished task with id "8" or "9" keeps an enabled, outlined button so the
                // user can go and act on it. Any other unfinished task gets a disabled button.
                // Calling equals on the literal keeps a null task_id from throwing.
                if("8".equals(bean.task_id)){//立即分享
                    holder.btn.setText("立即分享");
                    holder.btn.setEnabled(true);
                    holder.btn.setBackgroundResource(R.drawable.selector_main_color_bt_empty_bg);
                    holder.btn.setTextColor(Color.parseColor("#fe500b"));
                }else if("9".equals(bean.task_id)){
                    holder.btn.setText("立即伙购");
                    holder.btn.setEnabled(true);
                    holder.btn.setBackgroundResource(R.drawable.selector_main_color_bt_empty_bg);
                    holder.btn.setTextColor(Color.parseColor("#fe500b"));
                }else{
                    holder.btn.setText("未完成");
                    holder.btn.setEnabled(false);
                    holder.btn.setBackgroundResource(R.drawable.selector_main_color_bt_bg_small);
                    holder.btn.setTextColor(Color.parseColor("#ffffff"));
                }

                break;
            case 1://完成，但未领取奖励
                // This is the only state with an enabled button on the filled background.
                holder.btn.setText("领取奖励");
                holder.btn.setEnabled(true);
                holder.btn.setBackgroundResource(R.drawable.selector_main_color_bt_bg_small);
                holder.btn.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 2://已完成
                holder.btn.setText("已完成");
                holder.btn.setEnabled(false);
                holder.btn.setBackgroundResource(R.drawable.shape_gray_status);
                holder.btn.setTextColor(Color.parseColor("#ffffff"));
                break;

        }
        // The listener and the position tag are reset on every bind, so a recycled row reports its
        // new position.
        holder.btn.setOnClickListener(this);
        holder.btn.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {

        // The adapter registers itself only on the task button, whose tag getView always sets. The
        // cast therefore unboxes the Integer written there.
        int position = (int) v.getTag();

        switch (v.getId()) {
            case R.id.item_daily_task_btn:
                if (listener != null) {
                    // One callback serves every enabled state: claiming a reward, and the two
                    // status-0 tasks. The caller tells them apart by the item at that index.
                    listener.receiveReward(position);
                }
                break;
        }
    }

    public void adapterClick(IClick listener) {
        this.listener = listener;
    }

    public interface IClick {
        void receiveReward(int index);
    }

    static final class DailyTaskViewHolder {
        TextView num;
        TextView title;
        TextView reward;
        TextView btn;
    }

}
