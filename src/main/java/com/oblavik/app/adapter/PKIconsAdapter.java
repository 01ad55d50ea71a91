/*
 * Shows the results of a PK round as a row of icons, at most MAX_COUNT of them, in a RecyclerView.
 * setList replaces the data and notifies. onBindViewHolder picks a background from each item's
 * size code and whether its match count is above zero. getItemCount caps the shown items at
 * MAX_COUNT, however many the list holds.
 */
package com.oblavik.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.PKPeriodInfo;

import java.util.List;

/**
 * 夺宝PK 结果Icon
 */
public class PKIconsAdapter extends RecyclerView.Adapter<PKIconsAdapter.PKIconsHolder> {

  private List<PKPeriodInfo> list;

  /**
   * Upper bound on the icons shown; list items past this index are never bound.
   */
  public static final int  MAX_COUNT = 8;

  private Context context;

  public PKIconsAdapter(Context context){
    this.context = context;
  }

  @Override
  public PKIconsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = View.inflate(context, R.layout.item_pk_result_icon, null);
    PKIconsHolder holder = new PKIconsHolder(view);
    return holder;
  }

  @Override
  public void onBindViewHolder(PKIconsHolder holder, int position) {
    PKPeriodInfo bean = list.get(position);
    String size = bean.getSize();
    int match_num = bean.getMatch_num();
    // "1" and "2" pick large or small icons, and a match count of 0 selects their empty variants.
    // "0" draws a dash. Any other code leaves the holder as it was last bound.
    switch (size){
      case "1":
        holder.mIconView.setBackgroundResource(match_num>0?R.drawable.pk_icon_large:R.drawable.pk_icon_none_large);
        holder.mIconView.setText("");
        break;
      case "2":
        holder.mIconView.setBackgroundResource(match_num>0?R.drawable.pk_icon_small:R.drawable.pk_icon_none_small);
        holder.mIconView.setText("");
        break;
      case "0":
        holder.mIconView.setBackgroundResource(R.drawable.pk_icon_none);
        holder.mIconView.setText("-");
        break;
    }
  }

  @Override
  public int getItemCount() {
    // A null list gives 0, a list of up to 8 items gives its size, and longer lists give 8; for
    // example, 12 items show 8 icons.
    int count = MAX_COUNT;
    if(list==null){
      count = 0;
    } else {
      if(list.size()<=MAX_COUNT){
        count = list.size();
      }
    }
    return count;
  }

  /**
   * Keeps the given list reference and redraws all items.
   */
  public void setList(List<PKPeriodInfo> list) {
    this.list = list;
    notifyDataSetChanged();
  }

  public List<PKPeriodInfo> getList() {
    return list;
  }

  public static class PKIconsHolder extends RecyclerView.ViewHolder{

    public TextView mIconView;

    public PKIconsHolder(View itemView) {
      super(itemView);
      mIconView = (TextView) itemView.findViewById(R.id.tv_result);
    }
  }
}
