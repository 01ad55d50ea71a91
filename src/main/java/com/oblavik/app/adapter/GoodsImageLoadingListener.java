package com.oblavik.app.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.oblavik.app.bean.AllGoods;

/**
 * Watches the picture load of one all-goods row. The row keeps the requested URL in the image
 * view's tag to skip reloading; when the load fails or is cancelled the tag is cleared, so the
 * next getView for that row tries again.
 */
class GoodsImageLoadingListener implements ImageLoadingListener {
    final AllGoodsListAdapter adapter;
    final AllGoods goods;

    GoodsImageLoadingListener(AllGoodsListAdapter adapter, AllGoods goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        clearTag(imageUri, view);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        clearTag(imageUri, view);
    }

    private void clearTag(String imageUri, View view) {
        // Only when the view still belongs to this load; a recycled row has another URL by now.
        if (view != null && imageUri != null && imageUri.equals(view.getTag())) {
            view.setTag(null);
        }
    }
}
