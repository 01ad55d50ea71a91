/*
 * The main screen with four bottom tabs (home, newest, cart, me); an `o` instance swaps their
 * fragments by the tags "first" to "four". Every tab change goes through OnBottomClick, which
 * shows the tagged fragment and then calls updateBottomViewStatus to recolour the titles and swap
 * the icons. tabClick, onNewIntent, onActivityResult and the back key all select tabs this way. On
 * creation a winning check may run; its answer arrives in result() and either opens
 * WinningActivity or falls back to checkVersion, whose answer can show an update dialog that
 * starts an APK download. A static badge on the cart title shows the cart count and is refreshed
 * in onResume.
 */
package com.oblavik.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.a.a.jf;
import com.oblavik.app.a.e;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.b.a_2;
import com.oblavik.app.bean.SoftVersion;
import com.oblavik.app.bean.TabItem;
import com.oblavik.app.c.c;
import com.oblavik.app.customView.BadgeView;
import com.oblavik.app.customView.t;
import com.oblavik.app.d.m;
import com.oblavik.app.d.o;
import com.oblavik.app.d.p;
import com.oblavik.app.download.DownloadListActivity;
import com.oblavik.app.download.DownloadManager;
import com.oblavik.app.download.DownloadService;
import com.oblavik.app.fragment.CartFragment;
import com.oblavik.app.fragment.HomePageFragment;
import com.oblavik.app.fragment.MeFragment;
import com.oblavik.app.fragment.NewestFragment;
import com.oblavik.xutils.exception.DbException;
import com.oblavik.xutils.util.LogUtils;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：菜单栏界面
 */
public class TabActivity extends BaseActivity implements e {

    /**
     * Bottom bar, used only as the anchor view for showing and hiding the soft keyboard.
     */
    LinearLayout layoutBottom;
    /**
     * Indexed by tab_home to tab_me (0 to 3) and filled in initView; each title carries its tab
     * icon as a top compound drawable.
     */
    public TextView[] toolbarTitles = new TextView[4];
    /**
     * Click targets of the tabs; OnBottomClick switches on their view ids, so these must be the
     * R.id.tab_item_* views.
     */
    public FrameLayout[] mFrameLayouts = new FrameLayout[4]; //菜单按钮区

    /**
     * Built in initView with tags in tab order; a(tag) shows a fragment and a() returns the
     * current tag, which dispatchKeyEvent reads.
     */
    private o mFragmentTab; //fragment管理类

    /**
     * These indexes serve as array positions and as currentIndex values; the switch in
     * updateBottomViewStatus uses the literals 0 to 3, which must stay equal to them.
     */
    private final int tab_home = 0; //首页
    private final int tab_newest = 1; //最新
    private final int tab_cart = 2; //购物车
    private final int tab_me = 3; //我

    DownloadManager downloadManager;

    /**
     * Index of the highlighted tab; it starts at 0, so the first selection of home in initView
     * leaves updateBottomViewStatus doing nothing.
     */
    int currentIndex = 0;

    /**
     * Static so setCartCount can be called without an instance; it is assigned in initView, so it
     * is usable only after an onCreate has run.
     */
    public static BadgeView badgeView; //购物车角标

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * on home always shows the toast.
     */
    private long firstTime;
    private t toast;

    /**
     * Message 99 refreshes the home fragment, and only while home is the current tab; other codes
     * are ignored.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 99:

                    if (currentIndex == 0) {

                        List<Fragment> list = getSupportFragmentManager().getFragments();
                        // Assumes the home fragment is the first entry in the fragment manager's
                        // list, since home is the first tab shown.
                        HomePageFragment fragment = (HomePageFragment) list.get(currentIndex);
                        fragment.fragmentRefresh();
                    }

                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LinearLayout.inflate(this, R.layout.activity_tab, null);
        setContentView(view);

        // Must run first: the layout listener below reads toolbarTitles[tab_cart], and onResume
        // reads badgeView.
        initView(); // 初始化相关View的操作
        PushManager.getInstance().initialize(this.getApplicationContext()); //注册个推

        // Kept in a field because the update dialog's download button uses it.
        downloadManager = DownloadService.getDownloadManager(this); //下载器初始化
        // Starts the request chain; checkVersion runs either directly from here or later from
        // result().
        checkWinning();

        // Fires after layout, when window coordinates are valid; it stores the cart title's
        // position once in BaseApplication.b().f, and later layouts skip the work because of the
        // null check.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                if (BaseApplication.b().f == null) {

                    BaseApplication.b().f = new int[2];
                    toolbarTitles[tab_cart].getLocationInWindow(BaseApplication.b().f);
                }
            }
        });

        /**
         * 从SP中读取是否禁止图片从网络加载
         */
        boolean isSeflNetWorkloader = c.a(a_2.q, false);
        // The flag comes from c.a with a default of false; true makes ImageLoader refuse network
        // downloads.
        ImageLoader.getInstance().denyNetworkDownloads(isSeflNetWorkloader);

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Runs on every resume, so the badge reflects cart changes made on other screens.
        int cartNum = getCartNum();
        setCartCount(cartNum);

    }

    /**
     * 向服务器检测是否中奖
     */
    private void checkWinning() {

        // With BaseApplication.b().a set, a jf request carrying the stored token is sent and its
        // result decides whether to check the version; otherwise the version check runs at once.
        if (BaseApplication.b().a != null) {

            com.oblavik.app.a.o winningRequest = new jf();
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("token", c.b(a_2.l));
            winningRequest.p(parameters, this);
        } else {
            checkVersion();
        }
    }

    /**
     * 向服务器检测版本是否需要更新
     */
    public void checkVersion() {

        com.oblavik.app.a.a_2 checkVersionRequest = new com.oblavik.app.a.a.a_2();
        HashMap<String, String> parameters = new HashMap<String, String>();
        // The source parameter is always "4"; the answer comes back to result() as actionId 1.
        parameters.put("source", "4");
        checkVersionRequest.b(parameters, this);

    }

    /**
     * A count of 0 hides the badge with INVISIBLE, which keeps its layout space; any other value,
     * negatives included, is shown as text, for example 3 becomes "3".
     */
    public static void setCartCount(int count) {

        if (count == 0) {
            badgeView.setVisibility(View.INVISIBLE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(count + "");
        }
    }

    /**
     * 类描述：开始初始化界面
     */
    private void initView() {

        layoutBottom = (LinearLayout) findViewById(R.id.bottom_view);

        mFrameLayouts[tab_home] = (FrameLayout) findViewById(R.id.tab_item_home);
        toolbarTitles[tab_home] = (TextView) findViewById(R.id.tab_txt_home);

        mFrameLayouts[tab_newest] = (FrameLayout) findViewById(R.id.tab_item_newest);
        toolbarTitles[tab_newest] = (TextView) findViewById(R.id.tab_txt_newest);

        mFrameLayouts[tab_cart] = (FrameLayout) findViewById(R.id.tab_item_cart);
        // Kept local so the badge can target it before it is stored in toolbarTitles.
        TextView tvCart = (TextView) findViewById(R.id.tab_txt_cart);
        badgeView = new BadgeView(this); //角数字标
        badgeView.setTargetView(tvCart);
        badgeView.setTextSize(m.a(getApplicationContext(), R.dimen.cart_num_size));
        badgeView.setBackground(20, getResources().getColor(R.color.main_color));
        badgeView.setBadgeMargin(m.b(getApplicationContext(), R.dimen.small_margin),
                m.b(getApplicationContext(), R.dimen.more_small_margin2), 0, 0);
        badgeView.setBadgeGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        toolbarTitles[tab_cart] = tvCart;

        mFrameLayouts[tab_me] = (FrameLayout) findViewById(R.id.tab_item_me);
        toolbarTitles[tab_me] = (TextView) findViewById(R.id.tab_txt_me);

        // Set directly because currentIndex already equals tab_home, so the selection below does
        // not recolour it.
        toolbarTitles[0].setTextColor(getResources().getColor(R.color.tab_footer_txt_color_click)); // 设置首页高亮

        mFragmentTab = new o(getSupportFragmentManager());

        mFragmentTab.a(new TabItem(this, "first", HomePageFragment.class.getName()));
        mFragmentTab.a(new TabItem(this, "second", NewestFragment.class.getName()));
        mFragmentTab.a(new TabItem(this, "three", CartFragment.class.getName()));
        mFragmentTab.a(new TabItem(this, "four", MeFragment.class.getName()));

        OnBottomClick(mFrameLayouts[tab_home]); // 默认选中首页

    }

    public void showInput() {

        showSoftInput(layoutBottom);
    }

    public void hideInput() {

        hideSoftInput(layoutBottom);
    }

    /**
     * 类描述：菜单选中操作
     */
    public void OnBottomClick(View v) {

        // Ids other than the four tab items do nothing.
        switch (v.getId()) {

        /** 首页 **/

            case R.id.tab_item_home:

                mFragmentTab.a("first");
                updateBottomViewStatus(v, tab_home);
                break;

        /** 最新 **/

            case R.id.tab_item_newest:

                mFragmentTab.a("second");
                updateBottomViewStatus(v, tab_newest);
                break;

        /** 购物车 **/

            case R.id.tab_item_cart:

                mFragmentTab.a("three");
                updateBottomViewStatus(v, tab_cart);
                break;

        /** 我 **/

            case R.id.tab_item_me:

                mFragmentTab.a("four");
                updateBottomViewStatus(v, tab_me);
                break;

            default:
                break;
        }
    }

    /**
     * 类描述：菜单点击动作，设置Tag的操作(item的顺序 [首页、每日揭晓、购物车、账户])
     */
    public void tabClick(int index) {

        // Indexes outside 0 to 3 are ignored.
        switch (index) {

            case tab_home:
                OnBottomClick(mFrameLayouts[tab_home]);
                break;

            case tab_newest:
                OnBottomClick(mFrameLayouts[tab_newest]);
                break;

            case tab_cart:
                OnBottomClick(mFrameLayouts[tab_cart]);
                break;

            case tab_me:
                OnBottomClick(mFrameLayouts[tab_me]);
                break;

            default:
                break;
        }
    }

    /**
     * 类描述：根据点击的按钮更新底部状态
     */
    private void updateBottomViewStatus(View v, int index) {

        // Reselecting the current tab changes nothing here, though OnBottomClick has already asked
        // mFragmentTab to show the fragment.
        if (currentIndex != index) {

            // All four icons are first reset to normal, then only the new tab gets its pressed
            // icon.
            resetIcon();

            // Must run before currentIndex is overwritten, because it un-highlights the old tab.
            toolbarTitles[currentIndex].setTextColor(getResources().getColor(R.color.tab_footer_txt_color));
            toolbarTitles[index].setTextColor(getResources().getColor(R.color.tab_footer_txt_color_click));

            currentIndex = index;

            Drawable drawable;

            switch (index) {
                case 0:
                    drawable = getResources().getDrawable(R.drawable.tab_home_pre);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //必须设置图片大小，否则不显示

                    toolbarTitles[tab_home].setCompoundDrawables(null, drawable, null, null);
                    break;

                case 1:
                    drawable = getResources().getDrawable(R.drawable.tab_jx_pre);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //必须设置图片大小，否则不显示

                    toolbarTitles[tab_newest].setCompoundDrawables(null, drawable, null, null);
                    break;

                case 2:
                    drawable = getResources().getDrawable(R.drawable.tab_cart_pre);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //必须设置图片大小，否则不显示

                    toolbarTitles[tab_cart].setCompoundDrawables(null, drawable, null, null);
                    break;

                case 3:
                    drawable = getResources().getDrawable(R.drawable.tab_hg_pre);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //必须设置图片大小，否则不显示

                    toolbarTitles[tab_me].setCompoundDrawables(null, drawable, null, null);
                    break;
            }
        }
    }

    /**
     * 类描述：重置下标所有图标
     */
    private void resetIcon() {

        Drawable drawable = getResources().getDrawable(R.drawable.tab_home);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //必须设置图片大小，否则不显示

        toolbarTitles[tab_home].setCompoundDrawables(null, drawable, null, null);

        Drawable drawable2 = getResources().getDrawable(R.drawable.tab_jx);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight()); //必须设置图片大小，否则不显示

        toolbarTitles[tab_newest].setCompoundDrawables(null, drawable2, null, null);

        Drawable drawable3 = getResources().getDrawable(R.drawable.tab_cart);
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight()); //必须设置图片大小，否则不显示

        toolbarTitles[tab_cart].setCompoundDrawables(null, drawable3, null, null);

        Drawable drawable4 = getResources().getDrawable(R.drawable.tab_hg);
        drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight()); //必须设置图片大小，否则不显示

        toolbarTitles[tab_me].setCompoundDrawables(null, drawable4, null, null);

    }

    /**
     * 拦截事件方法（一般用于点击返回键）
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only ACTION_DOWN is checked, so one press of the key is handled once and not again on
        // release.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // From any tab but home, back returns to home and is consumed.
            if ("second".equals(mFragmentTab.a()) || "three".equals(mFragmentTab.a()) || "four".equals(mFragmentTab.a())) { // 点击第二 or 第三 or 第四 tab 跳转到第一个tab

                tabClick(0); //tab 对应点击第一个tab(首页)
                return true;
            } else {

                long time = System.currentTimeMillis();
                // Two presses within 1000 ms exit. A press at 5000 shows the toast and sets
                // firstTime to 5000; a press at 5600 (600 ≤ 1000) takes the else branch; a press
                // at 6200 instead would show the toast again.
                if (time - firstTime > 1000) {

                    toast = new t(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
                    toast.a();
                    firstTime = time;
                    return true;
                } else {

                    // Runs the same a_2 routine as the forced-update dialog's left button, then
                    // t.b(), then lets the event reach super.
                    com.oblavik.app.d.a_2.a().a(getApplicationContext());

                    t.b();
                }
            }

        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {

        super.onPause();
        // hideProgressToast comes from BaseActivity.
        hideProgressToast();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // The "index" extra defaults to 0, so an intent without it selects home; values outside 0
        // to 3 leave the tab unchanged.
        if (intent != null) {

            int index = intent.getIntExtra("index", 0);
            switch (index) {

                case 0:
                    OnBottomClick(mFrameLayouts[tab_home]);
                    break;

                case 1:
                    OnBottomClick(mFrameLayouts[tab_newest]);
                    break;

                case 2:
                    OnBottomClick(mFrameLayouts[tab_cart]);
                    break;

                case 3:
                    OnBottomClick(mFrameLayouts[tab_me]);
                    break;

                default:
                    break;
            }

        }

        super.onNewIntent(intent);

    }

    @Override
    public void result(Object... params) {

        // params holds [0] a Boolean success flag, [1] an Integer actionId and [2] a result map;
        // when the flag is false nothing is handled, so a failed winning check does not lead to
        // checkVersion here.
        boolean state = (Boolean) params[0];
        if (state) {

            int actionId = (Integer) params[1];
            Map<String, Object> map = (Map<String, Object>) params[2];
            switch (actionId) {

                case 1:

                    if (map != null && map.size() != 0) {

                        SoftVersion ver = (SoftVersion) map.get("sofeInfo");

                        int up_code = ver.getUp_code(); //最新版本号
                        String up_file = ver.getUp_file(); //升级连接
                        int currentVersionCode = com.oblavik.app.d.a_2.c(this); //当前版本
                        int up_isauto = ver.getUp_isauto(); //是不是强制升级

                        // 设置特征内容
                        String up_des_title = "新版特征：";
                        // up_isauto 1 marks a forced update; the flag is stored in
                        // BaseApplication.b().g whether or not the dialog is then shown.
                        if (up_isauto == 1) {

                            // showUpdateDialog colours the last 15 characters of this title, which
                            // is exactly the parenthesised note; for example the 21-character
                            // title gets a span from 6 to 21, leaving the leading space
                            // uncoloured.
                            up_des_title += " (该版本需要更新后才能使用哟)";
                            BaseApplication.b().g = true;
                        } else {

                            BaseApplication.b().g = false;
                        }

                        // 若本地版本号小于服务器版本号
                        if (currentVersionCode < up_code) {

                            showUpdateDialog(up_file, up_isauto, up_des_title, ver.getUp_des());
                        }
                    }
                    break;
                case 2: // 中奖
                    if (map != null && map.size() != 0) {

                        // A non-empty list opens WinningActivity with the list as the
                        // "winningInfo" extra, and the version check is skipped on that path; an
                        // empty or missing list leads to checkVersion.
                        ArrayList orderBean = (ArrayList) map.get("winningBean");
                        if (orderBean != null && orderBean.size() != 0) {

                            startActivity(new Intent(this, WinningActivity.class).putExtra("winningInfo", orderBean));
                        } else {

                            checkVersion();
                        }
                    } else {

                        checkVersion();
                    }

                    break;
            }
        }
        super.result(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Result codes 22 and 33 from a launched activity select home or cart; any other code
        // changes nothing.
        if (resultCode == 22) { // 跳转到首页

            OnBottomClick(mFrameLayouts[tab_home]);
        } else if (resultCode == 33) { // 跳转到购物车界面

            OnBottomClick(mFrameLayouts[tab_cart]);
        }

    }

    /**
     * 显示更新窗口
     */
    private void showUpdateDialog(final String apkUrl, final int upIsAuto, final String title, String info) {

        final com.oblavik.app.customView.a_2 dialog = com.oblavik.app.customView.a_2.a(this);
        View contentView = LinearLayout.inflate(this, R.layout.dialog_version, null);
        TextView updateTitle = (TextView) contentView.findViewById(R.id.tv_hint);
        TextView updateInfo = (TextView) contentView.findViewById(R.id.tv_info);
        TextView updateLeft = (TextView) contentView.findViewById(R.id.tv_left);
        TextView updateRight = (TextView) contentView.findViewById(R.id.tv_right);

        // A forced update gets the coloured span described in result(); otherwise the title is
        // shown plain.
        if (upIsAuto == 1) {
            // 设置不同颜色显示
            updateTitle.setText(p.a(title, title.length() - 15, title.length(), "#999999", m.d(this,
                    12.0f)));
        } else {
            updateTitle.setText(title);
        }

        updateInfo.setText(info);
        // The left button reads "暂不更新" for an optional update and "退出应用" for a forced one, and its
        // click handler below follows the same split.
        updateLeft.setText(upIsAuto == 0 ? "暂不更新" : "退出应用");

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // For a forced update every key, back included, is consumed, so keys cannot
                // dismiss the dialog; otherwise keys are passed on.
                return upIsAuto == 1 ? true : false;
            }
        });

        dialog.b();
        dialog.a((CharSequence) null)
                .b((CharSequence) null)
                .e(getResources().getColor(R.color.white))
                .a(upIsAuto == 0 ? true : false)
                .g(300)
                .a(Effectstype.Fadein)
                .c((CharSequence) null)
                .d((CharSequence) null)
                .a(contentView, this)
                .show();

        updateLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An optional update just closes the dialog; a forced one runs the a_2 routine and
                // leaves the dialog open.
                if (upIsAuto == 0) {
                    dialog.dismiss();
                } else {
                    com.oblavik.app.d.a_2.a().a(getApplicationContext());

                }
            }
        });

        updateRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // If the APK exists and the download list is not empty, no new download is added
                // and only the list is opened; otherwise apkUrl is queued under the fixed file
                // name and save path.
                if (downloadManager.isApkExist() && downloadManager.getDownloadInfoListCount() != 0) {

                    startActivity(new Intent(mContext, DownloadListActivity.class)); //下载列表
                } else {

                    try {
                        downloadManager.addNewDownload(apkUrl, DownloadManager.fileName, DownloadManager.savePath, true, false,
                                null); //开始下载
                    } catch (DbException e) {
                        // A database error is only logged, and the download list is still opened
                        // below.
                        LogUtils.e(e.getMessage(), e);
                    }
                    startActivity(new Intent(mContext, DownloadListActivity.class)); //下载列表
                }

                // Runs on both branches, so the dialog closes even for a forced update once a
                // download is started or the list is opened.
                dialog.dismiss();

            }
        });
    }

}
