/*
 * Binds each drawn-result record to one list row. getView inflates the row layout once per
 * recycled view and caches its widgets in a NewestGoodsListHolder stored as the view's tag. It
 * then fills the row from the PublishGoods at that position. Optional badges are shown or hidden
 * on every bind, so a reused row never keeps a previous item's state. The goods image is loaded
 * through ImageLoader only when its URL differs from the one last set on that ImageView.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.PublishGoods;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 最新揭晓（期号) --- list 适配器
 */

public class NewestGoodsListAdapter extends BaseArrayListAdapter<PublishGoods>{

    public NewestGoodsListAdapter(Activity mContext) {
        super(mContext);
    }

    /**
     * Reuses convertView and its cached holder when one is passed in, so findViewById runs only
     * for newly inflated rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewestGoodsListHolder holder;
        if(convertView == null){
            holder = new NewestGoodsListHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_newest_list_publish, null);
            holder.limitNum = (TextView)convertView.findViewById(R.id.tv_limit_num);
            holder.tenYuan = (TextView)convertView.findViewById(R.id.tv_ten_yuan_newest);
            holder.layout = (RelativeLayout)convertView.findViewById(R.id.layout_publish);
            holder.image = (ImageView) convertView.findViewById(R.id.img_newest_goods);
            holder.title = (TextView) convertView.findViewById(R.id.tv_newest_title);
            holder.periodNo = (TextView)convertView.findViewById(R.id.period_no);
            holder.joinPerson = (TextView)convertView.findViewById(R.id.tv_newest_join_person);
            holder.publishTime = (TextView) convertView.findViewById(R.id.tv_newest_publish_time);
            holder.getName = (TextView) convertView.findViewById(R.id.tv_get_name);
            holder.joinNum = (TextView)convertView.findViewById(R.id.tv_join_num);
            holder.luckyNum = (TextView)convertView.findViewById(R.id.tv_lucky_num);
            convertView.setTag(holder);
        }else{
            holder = (NewestGoodsListHolder) convertView.getTag();
        }

        PublishGoods bean = mList.get(position);

        int limit_num = bean.getLimit_num();
        // A limit of 0 means no purchase limit, so the badge is hidden; any other value, e.g. 5,
        // shows the badge with that count.
        if(limit_num != 0){
            holder.limitNum.setText("限购\n"+limit_num+"人次");
            holder.limitNum.setVisibility(View.VISIBLE);
        }else{
            holder.limitNum.setVisibility(View.GONE);
        }

        // The ten-unit badge appears only when the buy unit is exactly 10; every other unit hides
        // it.
        if(bean.getBuy_unit() == 10){
            holder.tenYuan.setVisibility(View.VISIBLE);
        }else{
            holder.tenYuan.setVisibility(View.GONE);
        }

        holder.title.setText(bean.getGoods_name());
        holder.periodNo.setText("期号："+bean.getPeriod_no());
        String price = bean.getPrice();
        // Drops everything from the last dot on, so a price of "128.00" shows as 128; a price with
        // no dot is shown whole.
        int i = price.lastIndexOf(".");
        String joinPer = "总需人次："+(i != -1 ? price.substring(0, i) : price);
        holder.joinPerson.setText(joinPer);
        // These four views are set visible on every bind, so a recycled row always shows them.
        holder.publishTime.setVisibility(View.VISIBLE);
        holder.getName.setVisibility(View.VISIBLE);
        holder.joinNum.setVisibility(View.VISIBLE);
        holder.luckyNum.setVisibility(View.VISIBLE);

        String getName = "获奖用户：" + bean.getUser_name().trim();
        // Index 5 is the length of the five-character Chinese label, so only the user name after
        // it takes the blue span.
        CharSequence getNameCs = TextViewUtil.setForegroundColorSpan(getName,5,getName.length(),mContext.getResources().getString(R.string.blue_color));
        holder.getName.setText(getNameCs);

        String joinNum = "本期参与：" + bean.getUser_buy_num();
        holder.joinNum.setText(joinNum);

        String luckyNum = "幸运号码：" + bean.getLucky_code();
        // The same five-character offset colors only the lucky code in the main color.
        CharSequence luckyNumCs = TextViewUtil.setForegroundColorSpan(luckyNum,5,luckyNum.length(),mContext.getResources().getString(R.string.main_color));
        holder.luckyNum.setText(luckyNumCs);

        holder.publishTime.setText("揭晓时间："+bean.getRaff_time());
        ImageLoader load = ImageLoader.getInstance();
        String url =  HomeConfig.HOME_IMG_WEBSITE+bean.getGoods_picture();
        // The URL is kept as the ImageView tag, so a recycled row already showing this image skips
        // a repeated load.
        if(!url.equals(holder.image.getTag())){
            holder.image.setTag(url);
            load.displayImage(url, holder.image, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
        }
        return convertView;
    }

    /**
     * Caches the row's widgets so rebinding avoids repeated view lookups; layout is looked up but
     * not used in getView.
     */
    static final class NewestGoodsListHolder{
        RelativeLayout layout;
        ImageView image;
        TextView title;
        TextView periodNo;
        TextView joinPerson;
        TextView publishTime;
        TextView getName;
        TextView joinNum;
        TextView luckyNum;
        TextView limitNum;
        TextView tenYuan;
    }
}
