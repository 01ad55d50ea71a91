/*
 * Data-binding adapter for the productUrl attribute that loads a product image with Universal
 * Image Loader. It caches in memory and on disk and shows ic_default_item while loading, for empty
 * URIs and on failure.
 */
package com.oblavik.app.utils;

import android.databinding.BindingAdapter;
import android.text.TextUtils;
import android.widget.ImageView;

import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DataBindingAdapter {

    @BindingAdapter("bind:productUrl")
    public static void loadProductUrl(ImageView imageView, String productUrl) {
        // Empty values and URLs not ending in lowercase jpg or png are skipped, leaving the image
        // view as it was.
        if(TextUtils.isEmpty(productUrl)|| !(productUrl.endsWith("jpg") || productUrl.endsWith("png")))
            return;
        // Relative paths get the image host prefix: "a/b.png" becomes HOME_IMG_WEBSITE +
        // "a/b.png".
        if(!productUrl.contains("://")){
            productUrl = HomeConfig.HOME_IMG_WEBSITE + productUrl;
        }
        ImageLoader.getInstance().displayImage(productUrl, imageView, new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_item)
                .showImageForEmptyUri(R.drawable.ic_default_item)
                .showImageOnFail(R.drawable.ic_default_item)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build());
    }
}
