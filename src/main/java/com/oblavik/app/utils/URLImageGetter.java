package com.oblavik.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Html.ImageGetter for a TextView: each &lt;img&gt; gets an empty drawable at once, and the
 * picture is loaded in the background; when it arrives it is put into that drawable (sized by
 * the screen density) and the text is laid out again.
 */
public class URLImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;

    public URLImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        URLDrawable urlDrawable = new URLDrawable();
        ImageLoader.getInstance().loadImage(source, new LoadListener(urlDrawable));
        return urlDrawable;
    }

    /**
     * Holds the loaded picture; draws nothing until it is set.
     */
    static class URLDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    private class LoadListener implements ImageLoadingListener {
        private final URLDrawable urlDrawable;

        LoadListener(URLDrawable urlDrawable) {
            this.urlDrawable = urlDrawable;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage == null) {
                return;
            }
            float density = context.getResources().getDisplayMetrics().density;
            int width = (int) (loadedImage.getWidth() * density);
            int height = (int) (loadedImage.getHeight() * density);
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), loadedImage);
            drawable.setBounds(0, 0, width, height);
            urlDrawable.drawable = drawable;
            urlDrawable.setBounds(0, 0, width, height);
            // Setting the same text again makes the TextView measure the new picture size.
            textView.setText(textView.getText());
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }
}
