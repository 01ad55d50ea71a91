/*
 * Wraps one inflated item view so that subclasses can keep references to its child views.
 */
package com.oblavik.app.adapter;

import android.view.View;

/**
 * 条目布局持有者
 */
public class ItemHolder {
    View itemView;
    public ItemHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }
}
