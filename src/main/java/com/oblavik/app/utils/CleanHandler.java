/*
 * Handles message 0 from the shared AddCartAnimHelper by removing every child view of its
 * animLayer, if there is one, and then resetting isClean to false. Other message codes are
 * ignored.
 */
package com.oblavik.app.utils;

import android.os.Handler;
import android.os.Message;

import com.oblavik.xutils.util.LogUtils;

 class CleanHandler extends Handler {
     final AddCartAnimHelper helper;

    CleanHandler(AddCartAnimHelper addCartAnimHelper) {
        this.helper = addCartAnimHelper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                LogUtils.e("isClean handleMessage");
                // An exception while removing views is swallowed, so isClean is still reset
                // afterwards.
                try {
                    if (this.helper.animLayer != null) {
                        this.helper.animLayer.removeAllViews();
                    }
                } catch (Exception e) {
                }
                this.helper.isClean = false;
                break;
            default:
                break;
        }
    }
}
