/*
 * Default share callback of UmengCustomShareBoard, used when setShareContent received no listener.
 * After a successful share it runs a follow-up on the host activity, chosen by the activity's
 * concrete class. If a user is logged in it then calls completeTask("8"). Errors and cancellations
 * do nothing.
 */
package com.oblavik.app.customView;

import android.util.Log;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.activity.DailyTaskActivity;
import com.oblavik.app.activity.FindWedActivity;
import com.oblavik.app.activity.PayOrderSucActivity;
import com.oblavik.app.activity.WinningActivity;
import com.oblavik.app.activity.ZeroBuyInfoActivity;
import com.oblavik.app.activity.ZeroBuyMyCodeActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {

    final UmengCustomShareBoard shareBoard;

    ShareResultListener(UmengCustomShareBoard shareBoard) {
        this.shareBoard = shareBoard;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Log.d("dev","share_complete");
        // This check is separate from the else-if chain below, so it runs no matter which branch
        // of that chain is taken.
        if (shareBoard.activity instanceof PayOrderSucActivity){
            ((PayOrderSucActivity) shareBoard.activity).getShareRedpack();
        }
        // At most one of these branches runs: the first one whose activity class matches.
        if(shareBoard.activity instanceof WinningActivity){
            ((WinningActivity) shareBoard.activity).getRedPacket();
        }else if(shareBoard.activity instanceof FindWedActivity){
            ((FindWedActivity) shareBoard.activity).ShareSuccess();
        }else if(shareBoard.activity instanceof DailyTaskActivity){
            ((DailyTaskActivity) shareBoard.activity).ShareSuccess();
        }else if (shareBoard.activity instanceof ZeroBuyInfoActivity){
            // Only WEIXIN_CIRCLE and QZONE shares call buyCode, with "1" and "2" as the second
            // argument; shares to any other platform do nothing here.
            if (SHARE_MEDIA.WEIXIN_CIRCLE == share_media) {
                ((ZeroBuyInfoActivity) shareBoard.activity).buyCode("2","1");
            }else if (SHARE_MEDIA.QZONE == share_media) {
                ((ZeroBuyInfoActivity) shareBoard.activity).buyCode("2","2");
            }
        }else if (shareBoard.activity instanceof ZeroBuyMyCodeActivity){
            if (SHARE_MEDIA.WEIXIN_CIRCLE == share_media) {
                ((ZeroBuyMyCodeActivity) shareBoard.activity).buyCode("2","1");
            }else if (SHARE_MEDIA.QZONE == share_media) {
                ((ZeroBuyMyCodeActivity) shareBoard.activity).buyCode("2","2");
            }
        }

        // Runs for any host after the activity-specific step whenever a user is set. The cast
        // requires the activity to be a BaseActivity, or it throws ClassCastException.
        if(BaseApplication.getInstance().user != null){
            ((BaseActivity)shareBoard.activity).completeTask("8");
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
