/*
 * Lists growth tasks, each row with a number, title, reward and one action button. The button's
 * text, enabled state and style come from the task status and, for unfinished tasks, its task_id.
 * Clicks on the button reach the IClick callback set through adapterClick, together with the row
 * position.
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

public class NewTaskAdapter extends BaseArrayListAdapter<GrowUpTaskBean> implements View.OnClickListener {



    public NewTaskAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewTaskViewHolder holder;
        if (convertView == null){
            holder = new NewTaskViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_task, null);
            holder.numText = (TextView) convertView.findViewById(R.id.item_new_task_num);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_new_task_title);
            holder.rewardText = (TextView) convertView.findViewById(R.id.item_new_task_reward);
            holder.button = (TextView) convertView.findViewById(R.id.item_new_task_btn);
            convertView.setTag(holder);
        }else {
            holder = (NewTaskViewHolder) convertView.getTag();
        }
        GrowUpTaskBean bean = mList.get(position);
        // Pads to two digits from the 1-based number: position 0 gives "01", position 8 gives "09"
        // and position 9 gives "10".
        String numStr = "";
        if (position +1 < 10){
            numStr = "0" + (position + 1);
        }else  {
            numStr = (position + 1) + "";
        }
        holder.numText.setText(numStr + "、");
        holder.titleText.setText(bean.name);
        holder.rewardText.setText(bean.award);

        // Status 0 enables an outlined button for task ids "1" to "6", with wording by id, and
        // disables the button for any other id. Status 1 enables a filled claim button, and status
        // 2 disables a gray done button. Any other status keeps the button as the recycled row
        // left it.
        switch (bean.status){
            case 0://未完成
                // Comparing from the literal keeps a null task_id from throwing; a null id falls
                // through to the disabled "未完成" branch.
                if ("1".equals(bean.task_id)){
                    holder.button.setText("立即前往");
                    holder.button.setEnabled(true);
                    holder.button.setBackgroundResource(R.drawable.selector_main_color_bt_empty_bg);
                    holder.button.setTextColor(Color.parseColor("#fe500b"));
                }else if ("2".equals(bean.task_id) || "3".equals(bean.task_id)){
                    holder.button.setText("立即前往");
                    holder.button.setEnabled(true);
                    holder.button.setBackgroundResource(R.drawable.selector_main_color_bt_empty_bg);
                    holder.button.setTextColor(Color.parseColor("#fe500b"));
                }else if ("4".equals(bean.task_id)){
                    holder.button.setText("立即前往");
                    holder.button.setEnabled(true);
                    holder.button.setBackgroundResource(R.drawable.selector_main_color_bt_empty_bg);
                    holder.button.setTextColor(Color.parseColor("#fe500b"));
                }else if ("5".equals(bean.task_id)){
                    holder.button.setText("立即填写");
                    holder.button.setEnabled(true);
                    holder.button.setBackgroundResource(R.drawable.selector_main_color_bt_empty_bg);
                    holder.button.setTextColor(Color.parseColor("#fe500b"));
                }else if ("6".equals(bean.task_id)){
                    holder.button.setText("立即伙购");
                    holder.button.setEnabled(true);
                    holder.button.setBackgroundResource(R.drawable.selector_main_color_bt_empty_bg);
                    holder.button.setTextColor(Color.parseColor("#fe500b"));
                }else {
                    holder.button.setText("未完成");
                    holder.button.setEnabled(false);
                    holder.button.setBackgroundResource(R.drawable.selector_main_color_bt_bg_small);
                    holder.button.setTextColor(Color.parseColor("#ffffff"));
                }
                break;
            case 1://待领取
                holder.button.setText("领取奖励");
                holder.button.setEnabled(true);
                holder.button.setBackgroundResource(R.drawable.selector_main_color_bt_bg_small);
                holder.button.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 2://已领取
                holder.button.setText("已完成");
                holder.button.setEnabled(false);
                holder.button.setBackgroundResource(R.drawable.shape_gray_status);
                holder.button.setTextColor(Color.parseColor("#ffffff"));
                break;
        }

        // The tag is reset on every bind, so a recycled button reports its current row.
        holder.button.setOnClickListener(this);
        holder.button.setTag(position);

        return convertView;
    }

    /**
     * Every click on the task button goes to receiveReward whatever its text says; disabled
     * buttons never deliver clicks. The position comes from unboxing the Integer tag.
     */
    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        switch (v.getId()){
            case R.id.item_new_task_btn:
                if (clickListener != null){
                    clickListener.receiveReward(pos);
                }
                break;
        }
    }

    static final class NewTaskViewHolder{
        TextView numText;
        TextView titleText;
        TextView rewardText;
        TextView button;
    }

    /**
     * Replaces any listener set before; passing null makes clicks do nothing.
     */
    public void adapterClick(IClick iClick){
        this.clickListener = iClick;
    }
    IClick clickListener;
    public interface IClick{
        void  receiveReward(int position);
    }
}
