/*
 * Shows PK tables as rows with a left and a right seat, each seat either filled by a PKUser side
 * or left open with an invite button. Two lists are kept, allList and myList; showAllList or
 * showMyList makes one of them the displayed list and refreshes, and the add methods append pages
 * into them. When the displayed list is null or empty, the adapter reports one row and inflates a
 * placeholder layout instead of a table. Each table row binds both sides the same way, each with
 * its own frame and name color, and numbers the table from its position.
 */
package com.oblavik.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.PKUser;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PKTakePartAdapter extends BaseArrayListAdapter<PKUser> {

    /**
     * Despite its name, this type marks the single placeholder row shown for an empty list.
     */
    private static final int TYPE_USER = 0;
    /**
     * Marks a real table row; getItemViewType returns it whenever the displayed list has entries.
     */
    private static final int TYPE_NONE = 1;

    private List<PKUser> allList;
    private List<PKUser> myList;
    PkTakePartInviteListener inviteListener;

    public void setAllList(List<PKUser> allList) {
        this.allList = allList;
    }

    public void setMyList(List<PKUser> myList) {
        this.myList = myList;
    }

    /**
     * Only replaces the displayed list; callers refresh through showAllList, showMyList or
     * notifyDataSetChanged.
     */
    @Override
    public void setList(List<PKUser> mList) {
        this.mList = mList;
    }

    /**
     * Appends into the list already held, so the list passed earlier is changed in place. With no
     * list held, the given list is adopted as it is.
     */
    public void addAllList(List<PKUser> allList) {
        if (this.allList != null) {
            this.allList.addAll(allList);
        } else {
            this.allList = allList;
        }
    }

    public void showAllList() {
        setList(allList);
        notifyDataSetChanged();
    }

    public void showMyList() {
        setList(myList);
        notifyDataSetChanged();
    }

    /**
     * Works like addAllList but also makes myList the displayed list, without calling
     * notifyDataSetChanged.
     */
    public void addMyList(List<PKUser> myList) {
        if (this.myList != null) {
            this.myList.addAll(myList);
        } else {
            this.myList = myList;
        }
        setList(this.myList);

    }


    public PKTakePartAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PKMatchHolder holder = null;
        if (convertView == null) {
            // The placeholder row is returned at once without a holder or tag, since it binds no
            // data.
            if (getItemViewType(position) == TYPE_USER) {
                convertView = View.inflate(mContext, R.layout.item_pk_none, null);
                return convertView;
            } else {
                convertView = View.inflate(mContext, R.layout.item_pk_match_takepart, null);
                holder = new PKMatchHolder();
                holder.leftName = (TextView) convertView.findViewById(R.id.tv_name_left);
                holder.rightName = (TextView) convertView.findViewById(R.id.tv_name_right);
                holder.leftIp = (TextView) convertView.findViewById(R.id.tv_ip_left);
                holder.rightIp = (TextView) convertView.findViewById(R.id.tv_ip_right);
                holder.leftTime = (TextView) convertView.findViewById(R.id.tv_time_left);
                holder.rightTime = (TextView) convertView.findViewById(R.id.tv_time_right);
                holder.leftAvatar = (ImageView) convertView.findViewById(R.id.iv_head_left);
                holder.rightAvatar = (ImageView) convertView.findViewById(R.id.iv_head_right);
                holder.tableNum = (TextView) convertView.findViewById(R.id.tv_table_num);
                holder.leftInvite = (TextView) convertView.findViewById(R.id.tv_invite_friend_left);
                holder.rightInvite = (TextView) convertView.findViewById(R.id.tv_invite_friend_right);
                holder.leftFrame = (ImageView) convertView.findViewById(R.id.iv_head_frame_left);
                holder.rightFrame = (ImageView) convertView.findViewById(R.id.iv_head_frame_right);
                convertView.setTag(holder);
            }
        } else {
            // A view without a tag is a placeholder row, and holder then stays null.
            if (convertView.getTag() != null) {
                holder = (PKMatchHolder) convertView.getTag();
            }
        }

        // Binding runs only for table rows. The type depends on whether the list is empty, not on
        // the position.
        if (getItemViewType(position) == TYPE_NONE){
            PKUser pkUser = getList().get(position);
            PKUser.LeftBean leftBean = pkUser.getLeft();
            // A side counts as seated when it is present and isEmpty() is false. Otherwise the
            // open-seat branch draws the invite button, the gray frame and the waiting label.
            if (leftBean != null && !leftBean.isEmpty()) {
                holder.leftName.setTextColor(ResourceUtils.getColor(R.color.main_color));
                holder.leftInvite.setVisibility(View.GONE);
                holder.leftTime.setVisibility(View.VISIBLE);
                holder.leftIp.setVisibility(View.VISIBLE);
                holder.leftFrame.setImageResource(R.drawable.pk_head_frame_orange);
                String url1 = HomeConfig.HOME_USER_IMG_WEBSITE + leftBean.getUser_avatar();
                // The tag check skips reloading an avatar that this recycled view already shows.
                if (!url1.equals(holder.leftAvatar.getTag())) {
                    holder.leftAvatar.setTag(url1);
                    ImageLoader.getInstance().displayImage(url1, holder.leftAvatar, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
                }
                holder.leftName.setText(leftBean.getUser_name());
                holder.leftTime.setText(formatBuyTime(leftBean.getBuy_time()));
                holder.leftIp.setText("IP " + leftBean.getBuy_ip());
            } else {
                holder.leftInvite.setVisibility(View.VISIBLE);
                holder.leftTime.setVisibility(View.INVISIBLE);
                holder.leftIp.setVisibility(View.INVISIBLE);
                holder.leftAvatar.setImageResource(R.drawable.pk_head_none);
                // Clearing the tag makes the next seated bind of this view see a different URL and
                // load the avatar again.
                holder.leftAvatar.setTag(null);
                holder.leftFrame.setImageResource(R.drawable.pk_head_frame_gray);
                holder.leftName.setText("等待匹配");
                holder.leftName.setTextColor(ResourceUtils.getColor(R.color.darker_gray));
                // A new listener per bind keeps the current position; the right side does the same
                // with its own listener class.
                holder.leftInvite.setOnClickListener(new PKTakePartInviteOneListener(this, position));
            }
            PKUser.RightBean rightBean = pkUser.getRight();
            if (rightBean != null && !rightBean.isEmpty()) {
                holder.rightInvite.setVisibility(View.GONE);
                holder.rightTime.setVisibility(View.VISIBLE);
                holder.rightIp.setVisibility(View.VISIBLE);
                holder.rightFrame.setImageResource(R.drawable.pk_head_frame_blue);
                holder.rightName.setTextColor(ResourceUtils.getColor(R.color.blue_color_normal));
                String url1 = HomeConfig.HOME_USER_IMG_WEBSITE + rightBean.getUser_avatar();
                if (!url1.equals(holder.rightAvatar.getTag())) {
                    holder.rightAvatar.setTag(url1);
                    ImageLoader.getInstance().displayImage(url1, holder.rightAvatar, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
                }
                holder.rightName.setText(rightBean.getUser_name());
                holder.rightTime.setText(formatBuyTime(rightBean.getBuy_time()));
                holder.rightIp.setText("IP " + rightBean.getBuy_ip());
            } else {
                holder.rightInvite.setVisibility(View.VISIBLE);
                holder.rightTime.setVisibility(View.INVISIBLE);
                holder.rightIp.setVisibility(View.INVISIBLE);
                holder.rightAvatar.setImageResource(R.drawable.pk_head_none);
                holder.rightAvatar.setTag(null);
                holder.rightFrame.setImageResource(R.drawable.pk_head_frame_gray);
                holder.rightInvite.setOnClickListener(new PKTakePartInviteTwoListener(this, position));
                holder.rightName.setText("等待匹配");
                holder.rightName.setTextColor(ResourceUtils.getColor(R.color.darker_gray));
            }
            // Tables are numbered from one, so position 0 shows as table 1.
            holder.tableNum.setText(String.format("%d号桌", position + 1));
        }
        return convertView;
    }

    /**
     * Drops the first five characters when at least six are present, so a 10-character time keeps
     * its last five. Null, empty or shorter values are returned unchanged.
     */
    private String formatBuyTime(String buy_time) {
        if (!TextUtils.isEmpty(buy_time) && buy_time.length() >= 6) {
            return buy_time.substring(5, buy_time.length());
        }
        return buy_time;
    }

    public static class PKMatchHolder {
        TextView leftName;
        TextView rightName;
        TextView leftIp;
        TextView rightIp;
        TextView leftTime;
        TextView rightTime;
        TextView leftInvite;
        TextView rightInvite;
        TextView tableNum;
        ImageView leftFrame;
        ImageView rightFrame;
        ImageView leftAvatar;
        ImageView rightAvatar;
    }


    @Override
    public int getCount() {
        // An empty or null list still yields one row so the placeholder is shown.
        return CommonUtil.isEmpty(getList()) ? 1 : getList().size();
    }

    @Override
    public int getItemViewType(int position) {
        return CommonUtil.isEmpty(getList()) ? TYPE_USER : TYPE_NONE;
    }

    @Override
    public int getViewTypeCount() {
        // Two types so the list view recycles placeholder views and table views separately.
        return 2;
    }

    public void setPkTakePartInviteListener(PkTakePartInviteListener inviteListener) {
        this.inviteListener = inviteListener;
    }

    /**
     * Callback taking a row position and a message; it is set through setPkTakePartInviteListener.
     */
    public interface PkTakePartInviteListener {
        void onTakePartInvite(int position, String msg);
    }

}
