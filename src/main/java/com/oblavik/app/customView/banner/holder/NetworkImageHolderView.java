package com.oblavik.app.customView.banner.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;

/**
 * One banner page showing the picture at a URL. fullBleed is true for the home banners, which
 * stretch over the whole page with the wide placeholder; product pictures (false) keep their
 * proportions with the item placeholder. The page is as tall as the picture at the banner's width.
 */
public class NetworkImageHolderView implements Holder<String> {

    private final boolean fullBleed;
    private ImageView imageView;

    public NetworkImageHolderView(boolean fullBleed) {
        this.fullBleed = fullBleed;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(fullBleed ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, String url) {
        int placeholder = fullBleed ? R.drawable.ic_default_info : R.drawable.ic_default_item;
        ImageLoader.getInstance().displayImage(url, imageView,
                BaseApplication.getInstance().getListOptions(placeholder));
    }
}
