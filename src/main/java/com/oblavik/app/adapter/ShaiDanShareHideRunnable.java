/*
 * Runnable that, when run, sets the supportOneText view of the share list row holder it captured
 * to GONE. This hides the view and frees its layout space.
 */
package com.oblavik.app.adapter;

import android.view.View;

class ShaiDanShareHideRunnable implements Runnable{
    final ShaiDanShareListAdapter adapter;
    final ShaiDanShareListAdapter.ShareListViewHolder holder;
    ShaiDanShareHideRunnable(ShaiDanShareListAdapter adapter,ShaiDanShareListAdapter.ShareListViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.supportOneText.setVisibility(View.GONE);
    }
}
