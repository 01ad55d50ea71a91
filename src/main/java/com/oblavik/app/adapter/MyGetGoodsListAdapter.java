/*
 * Lists goods the user has won, one row per record. getView builds a row and its holder once and
 * reuses both for recycled rows, then fills name, period, picture, lucky code, participation
 * count, publish time and a status line. The status value is colored by the status code, and the
 * picture loads only when its URL changes.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.GetGoods;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyGetGoodsListAdapter extends BaseArrayListAdapter<GetGoods>{

    public MyGetGoodsListAdapter(Activity context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GetGoods goods = mList.get(position);
        MyGetGoodsViewHolder holder;
        // Views are looked up once per inflated row and kept in the tag; recycled rows reuse the
        // stored holder without searching the view tree.
        if(convertView == null){
            holder = new MyGetGoodsViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_gain_goods, null);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.img_goods);
            holder.goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.luckyNo = (TextView) convertView.findViewById(R.id.tv_lucky_no);
            holder.buyNum = (TextView) convertView.findViewById(R.id.tv_buy_num);
            holder.publishTime = (TextView) convertView.findViewById(R.id.tv_publish_time);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_g_status);
            holder.limitNum = (TextView) convertView.findViewById(R.id.tv_limit_num);
            holder.tenYuanBadge = (TextView) convertView.findViewById(R.id.tv_ten_yuan);
            holder.virtualBadge = (TextView) convertView.findViewById(R.id.tv_xu_ni);
            holder.periodNo = (TextView) convertView.findViewById(R.id.period_no);
            convertView.setTag(holder);
        }else{
            holder = (MyGetGoodsViewHolder) convertView.getTag();
        }

        //VIP商品状态
        int vipId = goods.getLimit_num();
        // A nonzero limit of 3 shows "限购" and "3人次" on two lines; zero hides it, which clears a
        // badge left over from a recycled row.
        if(vipId != 0){
            holder.limitNum.setText("限购\n" + vipId + "人次");
            holder.limitNum.setVisibility(View.VISIBLE);
        }else{
            holder.limitNum.setVisibility(View.GONE);
        }

        //10元专区
        int ten = goods.getBuy_unit();
        // Only a buy unit of exactly 10 shows the badge.
        if(ten == 10){
            holder.tenYuanBadge.setVisibility(View.VISIBLE);
        }else{
            holder.tenYuanBadge.setVisibility(View.GONE);
        }

        holder.goodsName.setText(goods.getGoods_name());
        holder.periodNo.setText("期号：" + goods.getPeriod_no());

        ImageLoader imageLoader = ImageLoader.getInstance();
        String url = HomeConfig.HOME_IMG_WEBSITE + goods.getGoods_picture();
        // The tag remembers the last URL loaded into this view, so rebinding the same record does
        // not reload its picture.
        if(!url.equals(holder.goodsImage.getTag())){
            holder.goodsImage.setTag(url);
            imageLoader.displayImage(url, holder.goodsImage, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
        }

        String codeStr = TextViewUtil.formatString(mContext, R.string.record_lucky_code, goods.getLucky_code());
        holder.luckyNo.setText(codeStr);//中奖码


        String mbuyNum = "参与人次：" + goods.getBuy_num() + "人次";
        holder.buyNum.setText(mbuyNum);

        // Expects a non-null end time and cuts it at the last '.', so "10:20:30.500" becomes
        // "10:20:30"; a value without a dot is shown unchanged.
        String mtime = goods.getEnd_time();
        int find = mtime.lastIndexOf(".");
        if (find != -1){
            mtime = mtime.substring(0, find);
        }
        String times = "揭晓时间：" + mtime;//开奖时间
        holder.publishTime.setText(times);
        int status = goods.getStatus();
        String statustext = "商品状态：" + goods.getStatus_name();

        // Status 8 colors the status name one color and every other status the other. The span
        // starts at index 5, the length of the "商品状态：" prefix, so only the name after the label is
        // colored.
        if (status == 8) {

            holder.statusText.setText(TextViewUtil.setForegroundColorSpan(statustext,5,statustext.length(),"#33bb00"));
        } else {
            holder.statusText.setText(TextViewUtil.setForegroundColorSpan(statustext,5,statustext.length(),"#fe500b"));
        }

        return convertView;
    }
    static final class MyGetGoodsViewHolder{
        ImageView goodsImage;
        TextView goodsName;
        TextView luckyNo;
        TextView buyNum;
        TextView publishTime;
        TextView statusText;
        TextView limitNum;//商品状态：限购
        TextView tenYuanBadge;//商品状态：10元专区
        TextView virtualBadge;
        TextView periodNo;//期号
    }
}
