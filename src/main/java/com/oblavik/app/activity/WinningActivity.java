/*
 * Shows the items a user has just won, with an animated banner and a list, and lets them share the
 * win, go claim the goods or close the screen. onCreate reads the won items and a share id from
 * the launching intent, marks whether any item name contains "PK场", and starts httpShareUrl, whose
 * response fills userwin. onNewIntent redraws the list from a new intent. The share button builds
 * the title, content, link and picture from the won items, then overrides them with userwin fields
 * when that request has already returned. getRedPacket asks the server about a red packet for
 * shareid and, on code 200, opens the dialog built by showRedpacket.
 */
package com.oblavik.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.WinningAdapter;
import com.oblavik.app.bean.GetShareUrl;
import com.oblavik.app.bean.WinningBean;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.UmengCustomShareBoard;
import com.oblavik.app.databinding.ActivityWinningBinding;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.VolleyCallback;
import com.oblavik.app.utils.VolleyUtil;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class WinningActivity extends BaseActivity implements OnClickListener {

    private ActivityWinningBinding mBinding;
    /**
     * Won items from the "winningInfo" extra; onNewIntent replaces the list, and the multi-item
     * share sort reorders it in place.
     */
    private ArrayList<WinningBean> winningInfo;
    /**
     * Read from the "shareid" extra, which newIntent does not set, so it is null unless the caller
     * adds it; it is appended to the server share link and sent as the red-packet request id.
     */
    private String shareid;
    private WinningAdapter winningAdapter;
    /**
     * True when any won item's name contains "PK場"-style marker "PK场"; it makes the single-item
     * share title use price instead of purchase count and sends the claim button to
     * PkRecordActivity.
     */
    private boolean isContainPkProduct = false;
    private String zhongjiangUrl;

    /**
     * Stores the list as a Serializable extra under the same key that onCreate and onNewIntent
     * read back.
     */
    public static Intent newIntent(Context packageContext, ArrayList<WinningBean> winningBean) {
        Intent intent = new Intent(packageContext, WinningActivity.class);
        intent.putExtra("winningInfo", winningBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_winning);

        mBinding.winningQuit.setOnClickListener(this);
        mBinding.immediatelyGetgoods.setOnClickListener(this);
        mBinding.winningShare.setOnClickListener(this);

        // Unchecked cast: the extra is expected to be the list stored by newIntent.
        winningInfo = (ArrayList<WinningBean>) getIntent().getSerializableExtra("winningInfo");
        shareid = getIntent().getStringExtra("shareid");

        // Without the extra, no list or animation is shown, but the share request below still
        // runs.
        if (winningInfo != null) {
            refreshWinningInfo(winningInfo);
            if (!CommonUtil.isEmpty(winningInfo)) {
                for (WinningBean winningBean : winningInfo) {
                    if (!TextUtils.isEmpty(winningBean.name) && winningBean.name.contains("PK场")) {
                        isContainPkProduct = true;
                        break;
                    }
                }
            }
        }
        // Runs on every creation; until it succeeds userwin stays null and sharing uses only the
        // item-based defaults.
        httpShareUrl();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // isContainPkProduct is not recomputed here, so it keeps the value found for the first
        // intent.
        winningInfo = (ArrayList<WinningBean>) intent.getSerializableExtra("winningInfo");
        shareid = intent.getStringExtra("shareid");
        if (winningInfo != null) {
            refreshWinningInfo(winningInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.winning_share://分享
                UmengCustomShareBoard shareBoard = new UmengCustomShareBoard(this);
                shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                Bitmap bitmap = null;
                String sharePicture = HomeConfig.SHARE_ICON;
                String shareContent, shareTitle, slug;
                // With several items, a capture of the root view's drawing cache is attached as
                // the bitmap and the picture stays SHARE_ICON.
                if (winningInfo.size() > 1) {
                    View view = v.getRootView();
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache();
                    bitmap = view.getDrawingCache();
                    //  默认分享最贵的
                    Collections.sort(winningInfo, new Comparator<WinningBean>() {
                        @Override
                        public int compare(WinningBean lhs, WinningBean rhs) {
                            return (int) (rhs.price - lhs.price);
                        }
                    });
                    String periodId = winningInfo.get(0).period_id;
                    // The "xx" placeholder in the order-info address is replaced by the period id.
                    slug = HomeConfig.SHARE_ORDERINFO_WEBSITE.replace("xx", periodId);
                    shareContent = winningInfo.get(0).name;
                    shareTitle = getResources().getString(R.string.zhangjiang_share_title);
                    // Server settings take precedence: the link always becomes share_link plus
                    // "?id=" and shareid, while content and title are replaced only when
                    // share_only_link is 0, each falling back to a string resource when empty.
                    if (userwin != null) {
                        slug = userwin.share_link + "?id=" + shareid;
                        if (userwin.share_only_link == 0) {
                            shareContent = userwin.share_desc;
                            if (TextUtils.isEmpty(shareContent)) {
                                shareContent = getResources().getString(R.string.default_share_content);
                            }
                            shareTitle = userwin.share_name;
                            if (TextUtils.isEmpty(shareTitle)) {
                                shareTitle = getResources().getString(R.string.zhangjiang_share_title);
                            }
                        }
                    }
                    shareBoard.setShareContent(shareContent, shareTitle, slug, sharePicture, bitmap);
                } else {
                    // With one item, the item image path is appended to HOME_IMG_WEBSITE and no
                    // bitmap is attached.
                    String winnPeriodId = winningInfo.get(0).period_id;
                    sharePicture = HomeConfig.HOME_IMG_WEBSITE + winningInfo.get(0).picture;
                    shareContent = winningInfo.get(0).name;
                    slug = HomeConfig.SHARE_ORDERINFO_WEBSITE.replace("xx", winnPeriodId);
                    String quantity;
                    // The amount in the title is the price for PK items and otherwise the user's
                    // purchase count; e.g. user_buy_num 3 puts "3" before "块钱".
                    if (isContainPkProduct) {
                        quantity = String.valueOf(winningInfo.get(0).price);
                    } else {
                        quantity = String.valueOf(winningInfo.get(0).user_buy_num);
                    }
                    shareTitle = "太开心啦！！！我真的就花了" + quantity + "块钱就得到啦！示例商城真给力，爱你么么哒！";
                    if (userwin != null) {
                        slug = userwin.share_link + "?id=" + shareid;
                        if (userwin.share_only_link == 0) {
                            shareContent = userwin.share_desc;
                            if (TextUtils.isEmpty(shareContent)) {
                                shareContent = getResources().getString(R.string.default_share_content);
                            }
                            shareTitle = userwin.share_name;
                            if (TextUtils.isEmpty(shareTitle)) {
                                shareTitle = getResources().getString(R.string.zhangjiang_share_title);
                            }
                            // Only the single-item branch also takes share_img from the server,
                            // falling back to SHARE_ICON when it is empty.
                            sharePicture = userwin.share_img;
                            if (TextUtils.isEmpty(sharePicture)) {
                                sharePicture = HomeConfig.SHARE_ICON;
                            }
                        }
                    }
                    shareBoard.setShareContent(shareContent, shareTitle, slug, sharePicture, bitmap);
                }
                shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.winning_quit://关闭
                onBackPressed();
                break;

            case R.id.immediately_getgoods://立即领取
                // A logged-out user is sent to login and this screen stays open, because the break
                // skips onBackPressed.
                if (BaseApplication.getInstance().user == null) {
                    startActivity(new Intent(this, UserLoginActivity.class));
                    break;
                } else {
                    if (isContainPkProduct) {
                        startActivity(PkRecordActivity.newIntent(this, 1));
                    } else {
                        startActivity(new Intent(this, MyGetGoodsActivity.class));
                    }
                }
                // Closes this screen without a transition once the claim screen has been started.
                onBackPressed();
                break;
        }
    }
    /**
     * Share settings from "/app/share"; null until httpShareUrl succeeds, and it stays null on
     * failure because onFailure does nothing.
     */
    GetShareUrl.UserWin userwin;
    /**
     * 更新中奖商品
     */
    public void refreshWinningInfo(ArrayList<WinningBean> wInfo) {
        // The header shows the list size in a highlighted font; e.g. 3 items give "恭喜您获得了3件商品".
        mBinding.winningGoodsNum.setText(Html.fromHtml(String.format("恭喜您获得了<font color = '#ffc601'>%d</font>件商品", wInfo.size())));
        // More than five items fix the list height at 160dp so it scrolls. A later refresh with
        // fewer items keeps whatever height was set before.
        if (wInfo.size() > 5) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBinding.winningListview.getLayoutParams();
            layoutParams.height = ResourceUtils.dip2px(this, 160);
            mBinding.winningListview.setLayoutParams(layoutParams);
        }
        // A fresh adapter is built on every refresh, so the old list is dropped rather than
        // merged.
        winningAdapter = new WinningAdapter(this);
        winningAdapter.setList(wInfo);
        mBinding.winningListview.setAdapter(winningAdapter);
        mBinding.winningListview.setVisibility(View.VISIBLE);

        // The cast below relies on this background being an AnimationDrawable; the animation
        // restarts on each refresh.
        mBinding.winningImg.setBackgroundResource(R.drawable.winnging_anim);

        //开始动画
        AnimationDrawable loadinAnim = (AnimationDrawable) mBinding.winningImg.getBackground();
        loadinAnim.start();
    }

    @Override
    public void onBackPressed() {
        // Zero enter and exit animations make the screen vanish without a transition; the claim
        // button and the close button both end here.
        finish();
        this.overridePendingTransition(0, 0);
    }

    public void httpShareUrl() {
        String url = HomeConfig.HOME_WEBSITE + "/app/share";
        // Only the userwin part of the parsed response is kept.
        VolleyUtil.get(url, GetShareUrl.class, new VolleyCallback<GetShareUrl>() {

            @Override
            public void onSuccess(GetShareUrl response) {
                userwin = response.userwin;
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    public void getRedPacket() {
        String url = HomeConfig.HOME_WEBSITE + "/sharing/winsharered";
        Map<String, Object> params = new HashMap<>();
        params.put("id", shareid);
        url = VolleyUtil.buildUrl(url, params, true);
        Log.d("cyd", url);
        VolleyUtil.get(url, new VolleyCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Code 200 opens the red-packet dialog, and any other code closes the screen.
                    // A parse error is only logged, and a request failure does nothing.
                    if (code == 200) {
                        showRedpacket();
                    } else {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    public void showRedpacket() {
        // close dismisses the dialog and finishes the screen, know only dismisses it, and check
        // opens MyRedPacketActivity and then finishes.
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.win_redpacket);
        TextView winmsg = (TextView) dialog.findViewById(R.id.win_msg);
        View close = dialog.findViewById(R.id.close);
        View know = dialog.findViewById(R.id.know);
        View check = dialog.findViewById(R.id.check);
        // The figure shown is the number of won items.
        winmsg.setText(String.format("恭喜\n您获得了%d元红包", winningInfo.size()));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        know.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        check.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(WinningActivity.this, MyRedPacketActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share-platform results are forwarded to Umeng only when data is present; exceptions from
        // it are logged instead of propagated.
        if (null != data) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
