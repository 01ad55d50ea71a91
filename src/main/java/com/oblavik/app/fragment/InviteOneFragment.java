/*
 * Builds an invite screen: one request loads the invite rules and fills the link text, a QR code,
 * instruction lines, a reward table and a banner image, while a second request fetches share
 * settings whose answer arrives in result() and yields a personal invite URL. setdata() and
 * result() both write the shared share fields (desc, title, imgUrl, link, inviteUrl, inviteBean),
 * which the invite button reads later to fill the share board. Taps open the share board, copy the
 * link, show the QR dialog, open the honor roll or retry loading. If there is no network when the
 * view is first built, only the no-network page is shown until the retry button is pressed.
 */
package com.oblavik.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.activity.InviteHonorRollWebActivity;
import com.oblavik.app.adapter.RulesAdapter;
import com.oblavik.app.adapter.SignBoardContentAdapter;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInvite;
import com.oblavik.app.api.IShare;
import com.oblavik.app.api.impl.InviteImpl;
import com.oblavik.app.api.impl.ShareImpl;
import com.oblavik.app.bean.GetShareUrl;
import com.oblavik.app.bean.Invite;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.customView.MyListView;
import com.oblavik.app.customView.UmengCustomShareBoard;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.ViewFindUtils;
import com.oblavik.app.utils.ViewUtil;
import com.oblavik.app.utils.VolleyCallback;
import com.oblavik.app.utils.VolleyUtil;
import com.oblavik.app.utils.zxing.EncodingHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for every button and as the IHttpResult callback for the share
 * request, so one result() method handles replies from both IShare and IInvite.
 */
public class InviteOneFragment extends Fragment implements OnClickListener, IHttpResult {
    Activity mActivity;
    private View view;

    ImageView imgInvite;//邀请按钮
    ImageView imgInviteFx;//荣誉榜
    ImageView imgInviteBg;//背景图
    MyListView lvExplain;
    ScrollView scrollView;
    // 整个界面
    LinearLayout layoutAll;
    // 没有网络时界面
    RelativeLayout layoutNoNet;

    private SignBoardContentAdapter adapter;
    private String status;
    private Button btRefresh;

    private TextView tvLink;
    private TextView tvCopyLink;
    private TextView tvCreateCode;
    View listToggle;


    /**
     * Side length in pixels of the generated QR bitmap, half the window width rounded down to a
     * multiple of five.
     */
    private int qrCodeWidth;
    LinearLayout root;

    //分享内容
    private String desc;
    private String title;
    private String imgUrl;
    private String url;
    private String link;
    private String inviteUrl;

    String[] instruction;
    String[] money;
    String[] rules;

    private UmengCustomShareBoard shareBoard;

    /**
     * Stores status under the key "status", the same key onCreate reads back.
     */
    public static InviteOneFragment newInstance(String status) {
        InviteOneFragment fragment = new InviteOneFragment();
        Bundle b = new Bundle();
        b.putString("status", status);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been created through newInstance, since getArguments()
        // returns null for a fragment built without arguments.
        status = getArguments().getString("status");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so the layout is built and the two requests are
        // sent only once for each fragment instance.
        if (view == null) {
            mActivity = getActivity();
            view = inflater.inflate(R.layout.fragment_invite_one, container, false);
            BaseActivity activity = (BaseActivity) mActivity;
            // Integer division runs first: a 1080 px window gives 1080 / 10 = 108, times 5 = 540;
            // a 1085 px window also gives 540.
            qrCodeWidth = activity.getWindowWidth() / 10 * 5;
            initialView();

            if(BaseApplication.getInstance().isNetworkAvailable()){
                getInviteInfo();
                httpShareUrl();
            }else {
                layoutNoNet.setVisibility(View.VISIBLE);
            }

        }

        // A cached view may still be attached to the container from an earlier call, and a view
        // cannot have two parents, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // The share board is created again on every onCreateView, so it is bound to the current
        // activity.
        shareBoard = new UmengCustomShareBoard(mActivity);
        return view;
    }

    private void initialView() {
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);

        layoutNoNet = (RelativeLayout) ViewFindUtils.find(view, R.id.no_net_page);
        btRefresh = (Button) ViewFindUtils.find(view, R.id.no_net_btn);
        btRefresh.setOnClickListener(this);

        tvLink = (TextView) ViewFindUtils.find(view, R.id.tv_link);
        tvCopyLink = (TextView) ViewFindUtils.find(view, R.id.tv_copy_link);
        tvCreateCode = (TextView) ViewFindUtils.find(view, R.id.tv_create_code);

        imgInvite = (ImageView) ViewFindUtils.find(view, R.id.img_invite_btn);
        imgInviteBg = (ImageView) ViewFindUtils.find(view, R.id.img_invite_bg);
        imgInviteFx = (ImageView) ViewFindUtils.find(view, R.id.img_invite_fx);
        layoutAll = (LinearLayout) ViewFindUtils.find(view, R.id.layout_all);
        lvExplain = (MyListView) ViewFindUtils.find(view, R.id.lv_invite_explain);

        // This placeholder adapter is replaced by a RulesAdapter once setdata() receives the
        // rules.
        adapter = new SignBoardContentAdapter(mActivity, 2);
        lvExplain.setAdapter(adapter);

        imgInvite.setOnClickListener(this);
        tvCopyLink.setOnClickListener(this);
        tvCreateCode.setOnClickListener(this);
        imgInviteFx.setOnClickListener(this);


        root = (LinearLayout) ViewFindUtils.find(view, R.id.root);
        listToggle = ViewFindUtils.find(view, R.id.list_toggle);
        listToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding needs the list's full measured height (size[1]) as the animation
                // target, while collapsing needs none.
                if (lvExplain.getVisibility() == View.GONE) {
                    int[] size = ((BaseActivity)getActivity()).measuerSize(lvExplain);
                    ViewUtil.animateOpen(lvExplain,size[1]);
                } else {
                    ViewUtil.animateClose(lvExplain);
                }
            }
        });
    }

    /**
     * 请求邀请链接
     */
    private void getInviteUrl() {
        // Shows a progress toast; on a failed reply, result() hides it again.
        BaseActivity activity = (BaseActivity) mActivity;
        activity.showProgressToast("");
        IInvite invite = new InviteImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("source", "4");
        // The token is read from saved preferences at the moment of the call, so it reflects the
        // current login.
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        invite.getInviteUrl(params, this);
    }

    /***
     * 分享链接
     */
    public void httpShareUrl(){
        IShare share = new ShareImpl();
        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("source", "4");
        // Reads the id from the application's user without a null check, so a logged-in user must
        // exist before this runs.
        mapParams.put("uid", BaseApplication.getInstance().user.getId());
        share.getShareUrl(mapParams, this);
    }

    private void getInviteInfo() {
        String url = HomeConfig.HOME_WEBSITE + "/invite/rule";
        // The built URL is logged before the GET; the reply is parsed into an Invite and passed to
        // setdata(), while failures and null replies leave the screen unchanged.
        String build = VolleyUtil.buildUrl(url, null, true);
        Log.d("InviteOneFragment",build);
        VolleyUtil.get(build, Invite.class, new VolleyCallback<Invite>() {
            @Override
            public void onSuccess(Invite response) {
                if(response!=null){
                    setdata(response);
                }
            }
            @Override
            public void onFailure(String response) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_invite_fx: {
                String inviteUrl = HomeConfig.INVITE_HONOR_ROLL;
                startActivity(new Intent(mActivity, InviteHonorRollWebActivity.class).putExtra("url", inviteUrl));
                break;
            }
            case R.id.img_invite_btn:
                if (BaseApplication.getInstance().isNetworkAvailable()) {
                    shareBoard.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    // Server share settings replace the fields only when inviteBean exists and
                    // share_only_link is 0, with each empty value falling back to a resource
                    // string or the default icon; otherwise the values last written by setdata()
                    // are shared.
                    if(inviteBean!=null&&inviteBean.share_only_link==0){
                        desc = inviteBean.share_desc;
                        if(TextUtils.isEmpty(desc)){
                            desc = getResources().getString(R.string.default_share_content);
                        }
                        title = inviteBean.share_name;
                        if(TextUtils.isEmpty(title)){
                            title = getResources().getString(R.string.zhangjiang_share_title);
                        }
                        imgUrl = inviteBean.share_img;
                        if(TextUtils.isEmpty(imgUrl)){
                            imgUrl = HomeConfig.SHARE_ICON;
                        }
                        // inviteUrl already carries the user id appended in result(); if it is
                        // empty, the plain rule link from setdata() is used.
                        url = inviteUrl;
                        if(TextUtils.isEmpty(url)){
                            url = link;
                        }
                    }
                    shareBoard.setShareContent(desc, title, url, imgUrl, null);
                } else {
                    Toast.makeText(mActivity, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_copy_link:
                // setdata() stores the bare link in the tag, without the title shown in the text.
                String inviteLink = (String) tvLink.getTag();
                // After the first copy the button's own tag is set, so later taps copy nothing
                // until the view is rebuilt.
                if (v.getTag() == null && !TextUtils.isEmpty(inviteLink)) {
                    CommonUtil.copy(inviteLink, mActivity);
                    Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
                    v.setTag(inviteLink);
                }
                break;
            case R.id.tv_create_code:
                    openCode();
                break;
            case R.id.no_net_btn:
                // The retry button reloads the rule and the share data.
                getInviteInfo();
                httpShareUrl();
                break;
        }
    }

    private Bitmap qrCodeBitmap;
    private void openCode() {
        final CustomDialog dialog = CustomDialog.getInstance(mActivity);
        final View dlgView = LinearLayout.inflate(mActivity, R.layout.dialog_qrcode, null);
        ImageView qrCode = (ImageView) ViewFindUtils.find(dlgView, R.id.img_qrcode);
        // If no bitmap has been generated yet, the dialog shows whatever the dialog layout itself
        // provides.
        if (qrCodeBitmap != null) {
            qrCode.setAdjustViewBounds(false);
            qrCode.setImageBitmap(qrCodeBitmap);
        }
        dialog.hideHorLine();
        // The dialog has no title, message or buttons, and a touch outside closes it.
        dialog.withTitle(null)
                .withMessage(null)
                .withDialogColor(getResources().getColor(R.color.white))
                .isCancelableOnTouchOutside(true)
                .withDuration(300)
                .withEffect(Effectstype.Fadein)
                .withButton1Text(null)
                .withButton2Text(null)
                .setCustomView(dlgView, mActivity)
                .show();
    }

    private void createQRCode(String url) {
        try {
            // An empty link produces a toast instead of a bitmap; when encoding throws, the
            // previous qrCodeBitmap, possibly null, is kept.
            if (!TextUtils.isEmpty(url)) {
                //根据字符串生成二维码图片，第二个参数为图片的大小
                qrCodeBitmap = EncodingHandler.Create2DCode(url, qrCodeWidth);
            } else {
                Toast.makeText(getActivity(), "Text can not be empty", Toast.LENGTH_SHORT).show();
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on each successful rule reply and overwrites desc, title, imgUrl and link, which the
     * share button falls back to when the server share settings do not apply.
     */
    public void setdata(Invite response){
        desc = response.getDesc();
        title = response.getTitle();
        imgUrl = HomeConfig.SHARE_ICON;
        link = response.getLink();
        String banner = response.getBanner();

        instruction = response.getInstruction();
        money = response.getMoney();
        rules = response.getDetail();

        // The label shows the title and the link separated by a space, while only the link goes
        // into the tag and the QR code.
        String text = title + " " + link;
        tvLink.setText(text);
        tvLink.setTag(link);
        createQRCode(link);

        // Each instruction becomes a full-width, wrap-height TextView with a 15 dp bottom margin.
        // The first one is inserted at child index 2 of root and the rest are appended after
        // root's existing children, so the layout must already hold at least two children.
        for (int i = 0;i<instruction.length;i++){
            TextView itemText = new TextView(getContext());
            itemText.setTextColor(getResources().getColor(R.color.new_text_666666));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,-2);
            layoutParams.bottomMargin = ViewUtil.dip2px(getContext(),15);
            itemText.setText(instruction[i]);
            if(i==0){
                root.addView(itemText,2,layoutParams);
            }else{
                root.addView(itemText,layoutParams);
            }
        }

        List<Map<String, String>> rightData = new ArrayList<>();
        // Pairs each rule with the money entry at the same index, so money must have at least as
        // many entries as rules.
        for (int i =0;i<rules.length;i++){
            Map<String,String> map = new HashMap<>();
            map.put("left",rules[i]);
            map.put("right",money[i]);
            rightData.add(map);
        }
        RulesAdapter rightAdapter = new RulesAdapter(getActivity());
        lvExplain.setAdapter(rightAdapter);
        rightAdapter.setList(rightData);


        ImageLoader imageLoader = ImageLoader.getInstance();
        // The tag on the image view holds the banner URL the loader is asked for.
        imgInviteBg.setTag(banner);
        imageLoader.displayImage(banner, imgInviteBg, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_info), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failure and cancellation only reveal the content and hide the progress toast;
                // they leave the invite and honor-roll buttons as the layout set them.
                layoutAll.setVisibility(View.VISIBLE);
                ((BaseActivity) mActivity).hideProgressToast();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    // A loaded banner also hides the no-network page, which a retry may have left
                    // visible.
                    layoutNoNet.setVisibility(View.GONE);
                    layoutAll.setVisibility(View.VISIBLE);
                    ((BaseActivity) mActivity).hideProgressToast();
                    imgInvite.setVisibility(View.VISIBLE);
                    imgInviteFx.setVisibility(View.VISIBLE);
                    int imgWidth = loadedImage.getWidth();
                    int imgHeight = loadedImage.getHeight();
                    int windowWidth = ((BaseActivity) mActivity).getWindowWidth();

                    // 按屏幕宽度等比缩放背景图
                    float imgProportion = (float) imgWidth / imgHeight;
                    // Scales the banner to the window width while keeping its aspect ratio: a
                    // 750x1200 image on a 1080 px window gives 0.625 and a height of 1080 / 0.625
                    // = 1728. A zero-width image gives height 0 instead of dividing by zero.
                    int showImgHeight = imgProportion == 0.0F ? 0 : (int) (windowWidth / imgProportion);
                    ViewGroup.LayoutParams layoutParams = imgInviteBg.getLayoutParams();
                    layoutParams.height = showImgHeight;
                    layoutParams.width = windowWidth;
                    imgInviteBg.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                layoutAll.setVisibility(View.VISIBLE);
                ((BaseActivity) mActivity).hideProgressToast();
            }
        });
    }

    private GetShareUrl.InviteBean inviteBean;

    @Override
    public void result(Object... params) {
        boolean success = (Boolean) params[0];
        if (success) {
            int mMessage = (Integer) params[1];
            switch (mMessage) {
                // Code 12 carries a map whose "shareUrl" entry holds the GetShareUrl reply; an
                // empty or null map leaves inviteBean and inviteUrl unchanged.
                case 12: {
                    Map<String , Object> map = (Map<String, Object>) params[2];
                    if(map == null || map.size() == 0){
                        break;
                    }

                    GetShareUrl shareUrl = (GetShareUrl) map.get("shareUrl");
                    inviteBean = shareUrl.invite;
                    if (inviteBean != null) {
                        inviteUrl = inviteBean.share_link;
                        if(inviteUrl!=null&&BaseApplication.getInstance().user!=null){
                            // Appends the user id as a query parameter with the separator that
                            // fits the link: a link without "?" gets "?id=" plus the id, and one
                            // that already has a query gets "&id=" plus the id.
                            if(inviteUrl.contains("?")){
                                inviteUrl = inviteUrl+"&id="+ BaseApplication.getInstance().user.getId();
                            }else{
                                inviteUrl = inviteUrl+"?id="+BaseApplication.getInstance().user.getId();
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            ((BaseActivity) mActivity).hideProgressToast();
            // When the network is up the server's message is shown; otherwise a generic network
            // error string is shown.
            if (BaseApplication.getInstance().isNetworkAvailable()) {
                String msg = (String) params[2];
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            }
            ((BaseActivity) mActivity).hideProgressToast();
        }
    }
}
