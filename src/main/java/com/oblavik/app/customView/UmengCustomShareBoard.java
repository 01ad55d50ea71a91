/*
 * A full-screen popup with a bottom panel of share targets, built on the Umeng share SDK.
 * setShareContent stores the text, title, target URL, image and an optional callback. Tapping a
 * platform calls share2, which starts a ShareAction with that content, and the popup then
 * dismisses. Results go to the caller's listener or, if there is none, to ShareResultListener,
 * which reads activity. The panel slides in on showAtLocation and out on dismiss, and a touch
 * released above it also dismisses the popup.
 */
package com.oblavik.app.customView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class UmengCustomShareBoard extends PopupWindow implements View.OnClickListener {

    /**
     * The bottom panel; ShareBoardTouchListener reads its top edge to decide whether a touch
     * landed outside it.
     */
    LinearLayout contentLayout;
    Animation slideInAnimation;
    Animation slideOutAnimation;

    SHARE_MEDIA selectedPlatform = null;

    private String shareText;
    private String shareTitle;
    private String shareTargetUrl;
    private UMImage shareImage;

    private UMShareListener userShareListener;
    private UMShareListener defaultShareListener = new ShareResultListener(this);

    /**
     * Host activity used for inflating views, for UMImage and ShareAction, and by
     * ShareResultListener to choose a follow-up.
     */
    Activity activity;

    public UmengCustomShareBoard(Activity context) {
        super(context);

        this.activity = context;

        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context)
                .inflate(R.layout.umeng_custom_board,null);

        contentLayout = (LinearLayout) view.findViewById(R.id.layout_body);
        // Pins the body to its parent's bottom edge; these params assume layout_body sits inside a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        contentLayout.setLayoutParams(params);

        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        LinearLayout wechatLayout = (LinearLayout)view.findViewById(R.id.wechat);
        LinearLayout friendLayout = (LinearLayout)view.findViewById(R.id.wechat_circle);
        LinearLayout zoneLayout = (LinearLayout)view.findViewById(R.id.qzone);
        LinearLayout qqLayout = (LinearLayout)view.findViewById(R.id.qq);

        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        zoneLayout.setOnClickListener(this);
        cancel.setOnClickListener(this);

        setContentView(view);

        // Covering the whole screen lets the root view receive touches above the panel, which
        // ShareBoardTouchListener turns into a dismiss.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        setFocusable(true);

        setBackgroundDrawable(new BitmapDrawable());

        setTouchable(true);

        setAnimationStyle(R.style.PopupAnimation_alpha);

        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.umeng_socialize_slide_in_from_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.umeng_socialize_slide_out_from_bottom);


        view.setOnTouchListener(new ShareBoardTouchListener(this));

    }

    @Override
    public void onClick(View v) {

        // tv_cancel matches no case, so a tap on it only reaches the dismiss below.
        switch (v.getId()){
            case R.id.wechat:
                share2(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.wechat_circle:
                share2(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.qzone:
                share2(SHARE_MEDIA.QZONE);
                break;
            case R.id.qq:
                share2(SHARE_MEDIA.QQ);
                break;
        }

        // Runs after share2 has started the share, for platform taps and for cancel alike.
        dismiss();
    }

    /**
     * Call this before the board is used, since share2 reads these fields. A non-empty imageUrl
     * takes precedence over bitmap. Only the first listener is kept, and if none is passed the
     * previous one stays in place.
     */
    public void setShareContent(String text, String title, String targetUrl, String imageUrl, Bitmap bitmap, UMShareListener... listeners){
        UMImage image;
        if (!TextUtils.isEmpty(imageUrl)){
            image = new UMImage(activity, imageUrl);
        } else {
            image = new UMImage(activity, bitmap);
        }

        shareText = text;
        shareTitle = title;
        shareTargetUrl = targetUrl;
        shareImage = image;

        if (listeners.length > 0){
            userShareListener = listeners[0];
        }
    }

    private void share2(SHARE_MEDIA platform){
        View view = LinearLayout.inflate(activity, R.layout.dialog_loading, null);
        final Dialog progress = new Dialog(activity, R.style.dialog_tran);
        progress.setContentView(view);

        // Hands the loading dialog to the SDK's static Config.dialog, replacing any dialog set by
        // an earlier share.
        Config.dialog = progress;

        this.selectedPlatform = platform;

        ShareAction shareAction = new ShareAction(activity);
        // A listener given to setShareContent replaces the default, so ShareResultListener's
        // follow-ups do not run.
        if (userShareListener != null){
            shareAction.setCallback(userShareListener);
        } else {
            shareAction.setCallback(defaultShareListener);
        }
        shareAction.setPlatform(platform)
                .withText(shareText)
                .withTitle(shareTitle)
                .withTargetUrl(shareTargetUrl)
                .withMedia(shareImage)
                .share();

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // clearAnimation stops any slide-out still running before the slide-in starts.
        contentLayout.clearAnimation();
        contentLayout.startAnimation(slideInAnimation);

        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Also reached from onClick and from ShareBoardTouchListener; any slide-in still running
        // is cleared before the slide-out starts.
        contentLayout.clearAnimation();
        contentLayout.startAnimation(slideOutAnimation);
        super.dismiss();
    }

}
