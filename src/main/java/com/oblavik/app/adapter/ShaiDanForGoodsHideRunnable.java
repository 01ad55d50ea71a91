/*
 * Runnable that, when run, sets the supportOneText view of the goods row holder it captured to
 * GONE. This hides the view and frees its layout space.
 */
package com.oblavik.app.adapter;

import android.view.View;

class ShaiDanForGoodsHideRunnable implements Runnable{
    final ShaiDanForGoodsAdapter adapter;
    final ShaiDanForGoodsAdapter.GoodsViewHolder holder;
    ShaiDanForGoodsHideRunnable(ShaiDanForGoodsAdapter adapter,ShaiDanForGoodsAdapter.GoodsViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.supportOneText.setVisibility(View.GONE);
    }
}
