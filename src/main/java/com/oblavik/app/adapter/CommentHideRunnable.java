/*
 * Runnable that, when run, hides the supportOne view of the comment row holder it was built with.
 * It sets the view to GONE, so the view also gives up its layout space.
 */
package com.oblavik.app.adapter;

import android.view.View;

class CommentHideRunnable implements Runnable{
    final CommentListAdapter adapter ;
    final CommentListAdapter.CommentViewHolder holder;

    CommentHideRunnable(CommentListAdapter adapter, CommentListAdapter.CommentViewHolder holder){

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.supportOne.setVisibility(View.GONE);
    }
}
