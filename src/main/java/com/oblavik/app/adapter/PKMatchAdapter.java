/*
 * Lists PK pairings as tables, each row showing a left and a right player with avatar, name, buy
 * time and IP. Two lists are kept, all pairings and the user's own. showAllList and showMyList
 * point the displayed list at one of them and redraw. When the displayed list is empty, one
 * placeholder row of a separate view type is shown instead. winSize marks the winning side with a
 * suffix of "1" for left or "2" for right, and a win icon appears only where both sides are
 * filled.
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

/**
 * 夺宝PK 配对
 */
public class PKMatchAdapter extends BaseArrayListAdapter<PKUser> {

  /**
   * View types: TYPE_NONE is the single placeholder row for an empty list, and TYPE_MATCH is a
   * filled pairing row.
   */
  private static final int  TYPE_NONE = 0;
  private static final int TYPE_MATCH = 1;
  /**
   * Only its last character is checked: "1" shows the left win icon and "2" shows the right one.
   */
  private String winSize;
  private List<PKUser> allList;
  private List<PKUser> myList;

  public void setAllList(List<PKUser> allList) {
    this.allList = allList;
  }

  public void setMyList(List<PKUser> myList) {
    this.myList = myList;
  }

  /**
   * Only swaps the displayed list without notifying; showAllList and showMyList notify after
   * calling it.
   */
  @Override
  public void setList(List<PKUser> mList) {
    this.mList = mList;
  }

  /**
   * When allList is null the passed list itself is adopted, so later appends also change the
   * caller's list. The displayed list is not switched and nothing is notified here.
   */
  public void addAllList(List<PKUser> moreList){
    if(allList!=null){
      allList.addAll(moreList);
    }else{
      allList = moreList;
    }
  }

  public void showAllList(){
    setList(allList);
    notifyDataSetChanged();
  }

  public void showMyList(){
    setList(myList);
    notifyDataSetChanged();
  }

  /**
   * Appends or adopts like addAllList, then makes myList the displayed list without notifying.
   */
  public void addMyList(List<PKUser> moreList){
    if(myList!=null){
      myList.addAll(moreList);
    }else{
      myList = moreList;
    }
    setList(myList);
  }


  public PKMatchAdapter(Context mContext) {
    super(mContext);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    PKMatchHolder holder;
    if(convertView == null){
      // Placeholder rows keep no holder, so their tag stays null and reuse below gives a null
      // holder.
      if(getItemViewType(position)==TYPE_NONE){
        convertView = View.inflate(mContext, R.layout.item_pk_none,null);
        holder = null;
      }else{
        convertView = View.inflate(mContext, R.layout.item_pk_match,null);
        holder = new PKMatchHolder();
        holder.nameLeft = (TextView) convertView.findViewById(R.id.tv_name_left);
        holder.nameRight = (TextView) convertView.findViewById(R.id.tv_name_right);
        holder.ipLeft = (TextView) convertView.findViewById(R.id.tv_ip_left);
        holder.ipRight = (TextView) convertView.findViewById(R.id.tv_ip_right);
        holder.timeLeft = (TextView) convertView.findViewById(R.id.tv_time_left);
        holder.timeRight = (TextView) convertView.findViewById(R.id.tv_time_right);
        holder.headLeft = (ImageView) convertView.findViewById(R.id.iv_head_left);
        holder.headRight = (ImageView) convertView.findViewById(R.id.iv_head_right);
        holder.tableNum = (TextView) convertView.findViewById(R.id.tv_table_num);
        holder.winLeft= (ImageView) convertView.findViewById(R.id.iv_pk_win_left);
        holder.winRight = (ImageView) convertView.findViewById(R.id.iv_pk_win_right);
        holder.frameLeft = (ImageView) convertView.findViewById(R.id.iv_head_frame_left);
        holder.frameRight= (ImageView) convertView.findViewById(R.id.iv_head_frame_right);
        convertView.setTag(holder);
      }
    }else{
      // A null tag marks a recycled placeholder view; getViewTypeCount returning 2 keeps such
      // views out of match rows, whose code needs the holder.
      if(convertView.getTag()!=null){
        holder = (PKMatchHolder) convertView.getTag();
      }else{
        holder = null;
      }
    }

    if(getItemViewType(position)==TYPE_MATCH){
      PKUser item = getList().get(position);
      PKUser.LeftBean leftUser = item.getLeft();
      // Both win icons are hidden first, so a recycled row never shows a stale winner.
      holder.winLeft.setVisibility(View.INVISIBLE);
      holder.winRight.setVisibility(View.INVISIBLE);
      if(leftUser != null&&!leftUser.isEmpty()){
        holder.frameLeft.setImageResource(R.drawable.pk_head_frame_orange);
        holder.nameLeft.setTextColor(ResourceUtils.getColor(R.color.main_color));
        String avatarUrl = HomeConfig.HOME_USER_IMG_WEBSITE+leftUser.getUser_avatar();
        // The avatar URL is kept as the tag, so an unchanged avatar is not reloaded on rebind.
        if(!avatarUrl.equals(holder.headLeft.getTag())){
          holder.headLeft.setTag(avatarUrl);
          ImageLoader.getInstance().displayImage(avatarUrl,holder.headLeft, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
        }
        if(!TextUtils.isEmpty(winSize)&&winSize.endsWith("1")){
          holder.winLeft.setVisibility(View.VISIBLE);
        }else{
          holder.winLeft.setVisibility(View.GONE);
        }
        holder.nameLeft.setText(leftUser.getUser_name());
        holder.timeLeft.setText(formatTime(leftUser.getBuy_time()));
        holder.ipLeft.setText("IP " + leftUser.getBuy_ip());
      }else{
        // Clearing the tag makes the next real avatar bound to this view load even if its URL
        // matches an older one.
        holder.headLeft.setImageResource(R.drawable.ic_default_item);
        holder.headLeft.setTag(null);
        holder.frameLeft.setImageResource(R.drawable.pk_head_frame_gray);
        holder.nameLeft.setText("--");
        holder.nameLeft.setTextColor(ResourceUtils.getColor(R.color.darker_gray));
        holder.timeLeft.setText("空缺");
        holder.ipLeft.setText("匹配失败");
      }
      PKUser.RightBean rightUser = item.getRight();
      if(rightUser != null&&!rightUser.isEmpty()){
        holder.frameRight.setImageResource(R.drawable.pk_head_frame_blue);
        holder.nameRight.setTextColor(ResourceUtils.getColor(R.color.blue_color_normal));
        String avatarUrl = HomeConfig.HOME_USER_IMG_WEBSITE+rightUser.getUser_avatar();
        if(!avatarUrl.equals(holder.headRight.getTag())){
          holder.headRight.setTag(avatarUrl);
          ImageLoader.getInstance().displayImage(avatarUrl,holder.headRight, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
        }
        if(!TextUtils.isEmpty(winSize)&&winSize.endsWith("2")){
          holder.winRight.setVisibility(View.VISIBLE);
        }else{
          holder.winRight.setVisibility(View.GONE);
        }
        holder.nameRight.setText(rightUser.getUser_name());
        holder.timeRight.setText(formatTime(rightUser.getBuy_time()));
        holder.ipRight.setText("IP "+rightUser.getBuy_ip());
      }else{
        holder.frameRight.setImageResource(R.drawable.pk_head_frame_gray);
        holder.headRight.setImageResource(R.drawable.ic_default_item);
        holder.headRight.setTag(null);
        holder.nameRight.setText("--");
        holder.nameRight.setTextColor(ResourceUtils.getColor(R.color.darker_gray));
        holder.timeRight.setText("空缺");
        holder.ipRight.setText("匹配失败");
      }
      // When either side is missing, both win icons are hidden again, whatever winSize says.
      if(leftUser==null||leftUser.isEmpty()||rightUser==null||rightUser.isEmpty()){
        holder.winLeft.setVisibility(View.INVISIBLE);
        holder.winRight.setVisibility(View.INVISIBLE);
      }
      // Table numbers start at 1, so position 0 shows "1号桌".
      holder.tableNum.setText(String.format("%d号桌",position+1));

    }
    return convertView;
  }

  // 去掉时间字符串的前5个字符
  private String formatTime(String timeStr){
    // Empty strings, and strings shorter than 6 characters, are returned as they are. Longer ones
    // lose their first 5 characters; a 10-character string keeps its last 5.
    if(TextUtils.isEmpty(timeStr)||timeStr.length()<6){
      return timeStr;
    }else{
      return timeStr.substring(5,timeStr.length());
    }
  }

  /**
   * Redraws at once so the win icons follow the new value.
   */
  public void setWinSize(String winSize) {
    this.winSize = winSize;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // An empty or missing list still reports 1 row, which becomes the placeholder.
    return CommonUtil.isEmpty(getList())?1:getList().size();
  }

  @Override
  public int getItemViewType(int position) {
    // Every position gets the same type, decided only by whether the displayed list is empty.
    return CommonUtil.isEmpty(getList())?TYPE_NONE:TYPE_MATCH;
  }

  @Override
  public int getViewTypeCount() {
    // Two types let the ListView recycle placeholder and match rows separately.
    return 2;
  }

  public static class PKMatchHolder{
    TextView nameLeft;
    TextView nameRight;
    TextView timeLeft;
    TextView timeRight;
    TextView ipLeft;
    TextView ipRight;
    ImageView headLeft;
    ImageView headRight;
    TextView tableNum;
    ImageView winLeft;
    ImageView winRight;
    ImageView frameLeft;
    ImageView frameRight;
  }
}
