/*
 * Binds each Cart entry to an item_order_details_goods row with its name and a participation
 * count, coloring the number part of the count. Views are created once per row and reused through
 * a GoodsHolder stored in the tag.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.Cart;
import com.oblavik.app.utils.TextViewUtil;

/**
 * 订单详情商品列表适配器
 *
 */
public class PayOrderDetailsGoodsListAdapter extends BaseArrayListAdapter<Cart> {

    public PayOrderDetailsGoodsListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cart item = mList.get(position);
        GoodsHolder holder = null;
        if (convertView == null) {
            holder = new GoodsHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_details_goods, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.numText = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (GoodsHolder) convertView.getTag();
        }
        String name = item.getName();
        holder.nameText.setText(name);
        // The span ends two characters before the end so only the number is colored. For example,
        // 12 gives "12人次", length 4, and the span runs from 0 to 2.
        String num = item.getNums() + "人次";
        holder.numText.setText(TextViewUtil.setForegroundColorSpan(num, 0, num.length() - 2, "#ff4f09"));
        return convertView;
    }

    static final class GoodsHolder {
        TextView nameText;
        TextView numText;
    }
}
