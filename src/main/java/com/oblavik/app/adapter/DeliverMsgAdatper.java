/*
 * Fills delivery-message rows for DefaultAdapter. getHolder inflates a row and caches its views,
 * and setData writes the goods name, time, period number and picture of a DeliverMsg.ListBean into
 * that holder. A tap on the row's desc view goes to a DeliverMsgClickListener built with this
 * adapter and the item. getOrderid requests a message's detail by id and gives the reply to a
 * DeliverOrderCallback along with the order number. gotoOrder opens DeliveryDetailActivity.
 */
package com.oblavik.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.activity.DeliveryDetailActivity;
import com.oblavik.app.bean.DeliverMsg;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.VolleyUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class DeliverMsgAdatper extends DefaultAdapter<DeliverMsg.ListBean> {
    public DeliverMsgAdatper(Context context) {
        super(context);
    }

    @Override
    public ItemHolder getHolder() {
        // Holder creation is kept apart from binding, so setData can fill the same holder again
        // for different items.
        return new DeliverMsgViewHolder(inflater.inflate(R.layout.item_deliver_msg, null));
    }

    @Override
    public void setData(ItemHolder holder, final DeliverMsg.ListBean data, int position) {
        DeliverMsgViewHolder viewHolder = (DeliverMsgViewHolder) holder;
        viewHolder.goodsTitle.setText(data.getGoodsName());
        viewHolder.time.setText(data.getCreate_time());
        // Adds the period label prefix to the number.
        viewHolder.periodNo.setText("期号：" + data.getPeriodNumber());

        String imgUrl = HomeConfig.HOME_IMG_WEBSITE + data.getPicture();
        // The picture path is relative to HOME_IMG_WEBSITE. It loads with ImageLoader's default
        // display options, with no placeholder and no tag check.
        ImageLoader.getInstance().displayImage(imgUrl, viewHolder.img);

        // A new listener is built on each bind, so it refers to the item now shown in the row.
        viewHolder.desc.setOnClickListener(new DeliverMsgClickListener(this, data));
    }

    /**
     * 请求发货消息的详情
     */
    public void getOrderid(String id, String orderNo) {
        // The id is the only query parameter. The reply goes to DeliverOrderCallback, which
        // receives this adapter and orderNo so the response can be tied back to its order.
        String url = HomeConfig.HOME_WEBSITE + "/app/delivery-msg-info";

        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        String finalUrl = VolleyUtil.buildUrl(url, map, true);
        VolleyUtil.get(finalUrl, new DeliverOrderCallback(this, orderNo));
    }

    /**
     * 跳转到物流查询页面
     */
    public void gotoOrder(String orderId, String showId) {
          // Starts the detail screen from the context the adapter was built with, passing only the
          // order id.
          context.startActivity(DeliveryDetailActivity.newIntent(context, orderId));
    }

    /**
     * An inner class whose constructor finds the row's views once, so setData only writes values.
     */
    class DeliverMsgViewHolder extends ItemHolder {
        /**
         * 发货时间
         */
        TextView time;

        TextView goodsTitle;

        TextView periodNo;

        ImageView img;

        View desc;

        public DeliverMsgViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            goodsTitle = (TextView) itemView.findViewById(R.id.goods_title);
            periodNo = (TextView) itemView.findViewById(R.id.period_no);
            desc = itemView.findViewById(R.id.desc);
            img = (ImageView) itemView.findViewById(R.id.img);
        }

    }

}
