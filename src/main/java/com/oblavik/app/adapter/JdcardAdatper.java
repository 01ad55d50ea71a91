/*
 * Fills e-card rows for the DefaultAdapter base class. getHolder inflates item_jdcard and wraps it
 * in a holder that looks up every child view once. setData then writes the card's name, period,
 * delivery info, time, number, password and picture into that holder. setData casts the holder
 * back to the type that getHolder produced, so the two methods must stay in step.
 */
package com.oblavik.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.JDcard;
import com.oblavik.app.config.HomeConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 京东 E卡适配器
 */
public class JdcardAdatper extends DefaultAdapter<JDcard> {

    public JdcardAdatper(Context context) {
        super(context);
    }

    @Override
    public ItemHolder getHolder() {
        return new JdcardHolder(inflater.inflate(R.layout.item_jdcard,null));
    }

    @Override
    public void setData(ItemHolder holder, JDcard data, int position) {
        // The cast holds only because getHolder always returns a JdcardHolder.
        JdcardHolder jdcardHolder = (JdcardHolder) holder;
        jdcardHolder.titleView.setText(data.getGoodsName());
        jdcardHolder.periodNoView.setText("期号："+data.getPeriodNumber());
        jdcardHolder.orderNoView.setText("发货信息："+data.getPhone());
        jdcardHolder.deliverTimeView.setText("发货时间"+data.getCreate_time());
        jdcardHolder.cardNoView.setText("卡号："+data.getCard());
        String pwd = data.getPwd();
        // Every hyphen is removed before display, so a grouped value such as "ab-cd" shows as
        // "abcd".
        String cardPwd = pwd.replace("-", "");
        jdcardHolder.cardPwdView.setText("卡密："+cardPwd);
        // The picture URL is the general image prefix plus the card's picture path; no placeholder
        // display options are passed here.
        String img = HomeConfig.HOME_IMG_WEBSITE + data.getPicture();
        ImageLoader.getInstance().displayImage(img,jdcardHolder.imageView);
       //设置文本可复制
        jdcardHolder.cardNoView.setFocusableInTouchMode(true);
        // The number view and the password view each get the same pair of flags, so the user can
        // long-press either one to select and copy it.
        jdcardHolder.cardNoView.setTextIsSelectable(true);
        jdcardHolder.cardPwdView.setTextIsSelectable(true);
        jdcardHolder.cardPwdView.setFocusableInTouchMode(true);
    }

    /**
     * Inner holder; all findViewById lookups run once in the constructor, so setData only assigns
     * values.
     */
    class JdcardHolder extends ItemHolder{
        TextView titleView, periodNoView, deliverTimeView, orderNoView,cardNoView,cardPwdView;
        ImageView imageView;
        public JdcardHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            periodNoView = (TextView) itemView.findViewById(R.id.period_no);
            cardNoView = (TextView) itemView.findViewById(R.id.card_no);
            cardPwdView = (TextView) itemView.findViewById(R.id.card_pwd);
            orderNoView = (TextView) itemView.findViewById(R.id.order_no);
            deliverTimeView = (TextView) itemView.findViewById(R.id.deliver_time);
        }
    }
}
