/*
 * Lists the user's shared-order posts with picture, title, text, time and review status. The
 * adapter is also the click listener for each row's edit button and share icon: getView stores the
 * row position in each button's tag, and onClick reads it back and forwards it to the IEditShaiDan
 * callback set through adapterClick.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.ShaiDan;
import com.oblavik.app.config.HomeConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyShaiDanListAdapter extends BaseArrayListAdapter<ShaiDan> implements View.OnClickListener {



    public MyShaiDanListAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShaiDan shaiDan = mList.get(position);

        MyShaiDanViewHolder holder;
        if (convertView == null){
            holder = new MyShaiDanViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_shaidan, null);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.img_goods);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.info = (TextView) convertView.findViewById(R.id.tv_info);
            holder.time = (TextView) convertView.findViewById(R.id.tv_shaidan_time);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_shaidan_status);
            holder.pointText = (TextView) convertView.findViewById(R.id.tv_shaidan_point);
            holder.editButton = (TextView) convertView.findViewById(R.id.tv_to_edit);
            holder.divider = (TextView) convertView.findViewById(R.id.item_my_shaidan_hr);
            holder.shareIcon = (ImageView) convertView.findViewById(R.id.item_my_shaidan_share);
            convertView.setTag(holder);
        }else{
            holder = (MyShaiDanViewHolder) convertView.getTag();
        }
        holder.title.setText(shaiDan.getTitle());
        ImageLoader imageLoader = ImageLoader.getInstance();
        String content = shaiDan.getContent();
        String time = "晒单时间：" + shaiDan.getCreated_at();
        String status = "审核状态：";
        ArrayList<String> pictures = shaiDan.getPictures();
        String url;
        // The first picture of the post is used when it has any; otherwise the header image is
        // shown, with both paths built from the same share base address.
        if (pictures != null && pictures.size() > 0){
            url = HomeConfig.HOME_USER_SHARE_WEBSITE + pictures.get(0);
        }else{
            url = HomeConfig.HOME_USER_SHARE_WEBSITE + shaiDan.getHeader_image();
        }

        // The tag remembers the last URL loaded into this view, so rebinding the same post does
        // not reload its picture.
        if (!url.equals(holder.goodsImage.getTag())) {
            holder.goodsImage.setTag(url);
            imageLoader.displayImage(url, holder.goodsImage, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
        }
        // Status 0 and 2 show the edit button and hide the share icon and points; 1 does the
        // opposite. Any other value leaves the visibility from the row's previous record and shows
        // only the label.
        switch (shaiDan.getIs_pass()){
            case 0://待审核
                status += "审核中";
                holder.editButton.setVisibility(View.VISIBLE);
                holder.shareIcon.setVisibility(View.GONE);
                holder.pointText.setVisibility(View.GONE);
                break;
            case 1://审核通过
                status += "审核通过";
                holder.editButton.setVisibility(View.GONE);
                holder.shareIcon.setVisibility(View.VISIBLE);
                holder.pointText.setVisibility(View.VISIBLE);
                break;
            case 2://审核未通过
                status += "审核未通过";
                holder.editButton.setVisibility(View.VISIBLE);
                holder.shareIcon.setVisibility(View.GONE);
                holder.pointText.setVisibility(View.GONE);
                break;
        }
        String point = "奖励福分：" + shaiDan.getPoint();
        SpannableString spannableString = new SpannableString(point);
        // The span starts right after the label, so only the point value is colored; with
        // "奖励福分：50" only "50" is colored.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3bbd41")), "奖励福分：".length(), point.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.pointText.setText(spannableString);

        holder.info.setText(content);
        holder.time.setText(time);
        holder.statusText.setText(status);
        // Positions are stored on every bind, so a recycled row's buttons report the post they now
        // show.
        holder.editButton.setTag(position);
        holder.editButton.setOnClickListener(this);
        holder.shareIcon.setTag(position);
        holder.shareIcon.setOnClickListener(this);
        // Hides the divider under the last row only; the else branch restores it on a recycled row
        // that is no longer last.
        if (position == mList.size() -1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * The position is unboxed from the Integer tag set in getView. The share icon goes to gShare;
     * any other view, which here is only the edit button, goes to toEdit. With no listener set,
     * clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        switch (v.getId()){
            case R.id.item_my_shaidan_share:
                if (editListener != null){
                    editListener.gShare(position);
                }
                break;
            default:
                if (editListener != null){
                    editListener.toEdit(position);
                }
                break;
        }
    }

    static final class MyShaiDanViewHolder{
        ImageView goodsImage;
        ImageView shareIcon;
        TextView title;
        TextView info;
        TextView time;
        TextView statusText;
        TextView editButton;
        TextView divider;
        TextView pointText;
    }




    /**
     * Replaces any listener set before; passing null stops click forwarding.
     */
    public void adapterClick(IEditShaiDan editListener){
        this.editListener = editListener;
    }

    IEditShaiDan editListener;
    public interface IEditShaiDan{
        void toEdit(int position);
        void gShare(int position);
    }
}
