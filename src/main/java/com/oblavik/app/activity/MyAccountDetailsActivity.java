/*
 * Shows the account's history in two swipeable tabs, each a MyAccountDetailsFragment created with
 * "0" or "1", plus a drop-down list of time filters that is applied only to the tab currently
 * shown. Without a network it hides the tabs and the filter label and shows a retry page whose
 * button runs afreshData again. The transfer button first requests account info through
 * UserImpl.getMoney with this activity as callback, and result then shows either a dialog saying
 * why transfer is blocked or TransferActivity. Recharge and transfer both start with request code
 * 1, and result code 11 from either closes this screen and passes 11 back.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.FiltratePopAdapter;
import com.oblavik.app.adapter.MyFragmentPagerAdapter;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.customView.tablayout.SlidingTabLayout;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.fragment.MyAccountDetailsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 账户明细
 */

public class MyAccountDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IHttpResult {
    private SlidingTabLayout slidLayout;
    public TextView leftBtn, tvFilter;
    public ViewPager pager;
    private ListView lvFilter;
    FiltratePopAdapter filtrateAdapter;
    /**
     * Labels of the time filters; a label's position is the region index handed to and reported by
     * the fragments.
     */
    private String[] filtrateList = null;
    private LinearLayout myAccountBox;
    private RelativeLayout mNoNetPage;
    private final String[] mTitles = {"充值记录", "消费记录"};
    /**
     * Rebuilt on every initialPager call; its indexes match the pager positions and the entries of
     * mTitles.
     */
    ArrayList<Fragment> fragmentList;
    /**
     * Page now shown; starts at 0 and is changed only by onPageSelected, and onItemClick uses it
     * to pick which fragment to reload.
     */
    int currIndex;
    View v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_details);
        // The returned right-hand title view shows the current filter label and doubles as the
        // button that opens and closes the filter list.
        tvFilter = loadTitleBar(true, "账户明细", "全部");
        tvFilter.setOnClickListener(this);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.goods_icon_01);
        // setCompoundDrawables draws nothing for a drawable with empty bounds, so the bounds are
        // set to the drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvFilter.setCompoundDrawables(null, null, drawable, null);
        // Must run before afreshData, which changes the visibility of views that initialView looks
        // up.
        initialView();
        afreshData();
    }

    /**
     * Called from onCreate and from the retry button; each online call builds new fragments and a
     * new pager adapter through initialPager.
     */
    public void afreshData() {
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mNoNetPage.setVisibility(View.VISIBLE);
            tvFilter.setVisibility(View.GONE);
            myAccountBox.setVisibility(View.GONE);
        } else {
            mNoNetPage.setVisibility(View.GONE);
            tvFilter.setVisibility(View.VISIBLE);
            myAccountBox.setVisibility(View.VISIBLE);
            initialPager();
        }
    }

    private void initialView() {
        slidLayout = (SlidingTabLayout) findViewById(R.id.sliding_layout);
        leftBtn = (TextView) findViewById(R.id.left_btn);
        pager = (ViewPager) findViewById(R.id.pager_account_details);
        lvFilter = (ListView) findViewById(R.id.lt_filter);
        // The filter list starts hidden or shown by the layout; its visibility is the state that
        // onClick and onBackPressed check.
        filtrateAdapter = new FiltratePopAdapter(this);
        lvFilter.setAdapter(filtrateAdapter);
        filtrateList = getResources().getStringArray(R.array.array_time_rank);
        filtrateAdapter.setList(filtrateList);

        TextView tvTransferBtn = (TextView) findViewById(R.id.tv_transfer_btn);
        TextView tvRechargeBtn = (TextView) findViewById(R.id.tv_recharge_btn);

        leftBtn.setOnClickListener(this);
        lvFilter.setOnItemClickListener(this);
        tvTransferBtn.setOnClickListener(this);
        tvRechargeBtn.setOnClickListener(this);
        myAccountBox = (LinearLayout) findViewById(R.id.my_account_box);
        mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        Button btNoNet = (Button) findViewById(R.id.no_net_btn);
        btNoNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afreshData();
            }
        });
    }

    private void initialPager() {

        fragmentList = new ArrayList<Fragment>();

        // The string argument tells each fragment which of the two record types it loads; order
        // here fixes tab order.
        Fragment f1 = MyAccountDetailsFragment.newInstance("0");
        Fragment f2 = MyAccountDetailsFragment.newInstance("1");
        fragmentList.add(f1);
        fragmentList.add(f2);
        pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Tab labels come from mTitles, one per fragment in the same order.
        slidLayout.setViewPager(pager, mTitles, this, fragmentList);
        // With only two pages this keeps both alive, so each fragment keeps its loaded list and
        // its chosen region while the other tab is shown.
        pager.setOffscreenPageLimit(2);
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each tab keeps its own filter: on a switch the label and the checked row are
                // restored from that fragment's region, e.g. if tab 0 holds region 2, selecting it
                // shows list item 2 and checks row 2.
                currIndex = position;
                int region = ((MyAccountDetailsFragment) fragmentList.get(position)).getRegion();
                tvFilter.setText(filtrateAdapter.getList().get(region));
                filtrateAdapter.filtrateCheck(region);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Any id not listed, in practice the title filter view, toggles the filter list.
        switch (v.getId()) {
            case R.id.tv_transfer_btn:
                //转帐
                this.v = v;
                getAccountInfo();
                break;
            case R.id.tv_recharge_btn:
                // Request code 1 is the one onActivityResult matches.
                startActivityForResult(new Intent(mContext, MyAccountRechargeActivity.class), 1);
                break;
            case R.id.left_btn:
                onBackPressed();
                break;
            default:
                if (lvFilter.getVisibility() == View.VISIBLE) {
                    hidePopView();
                } else {
                    showPopView();
                }
                break;
        }
    }

    /**
     * Sends the stored token; the answer comes back through result with type 1, which the switch
     * there handles.
     */
    private void getAccountInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        IUser user = new UserImpl();
        //REQUEST PARAMATERS
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        user.getMoney(params, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checks the chosen row, then performClick routes through onClick's default branch, which
        // hides the visible list with its animation, and finally the current tab reloads with the
        // row position as its region.
        filtrateAdapter.filtrateCheck(position);
        tvFilter.performClick();
        tvFilter.setText(filtrateAdapter.getList().get(position));
        ((MyAccountDetailsFragment) fragmentList.get(currIndex)).initialData(position);
    }

    //筛选框弹出
    private void showPopView() {
        // Visibility is set before the animation so the list is visible while sliding in.
        lvFilter.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        lvFilter.startAnimation(anim);
    }


    private void hidePopView() {
        // The list is marked GONE at once, so a second tap reopens it even while the slide-out
        // animation runs.
        lvFilter.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        lvFilter.startAnimation(animation);
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open filter list and leaves the screen only when the list is
        // hidden.
        if (lvFilter.getVisibility() == View.VISIBLE) {
            hidePopView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11 from either the recharge or the transfer screen closes this screen too, handing 11 to
        // its own caller.
        if (requestCode == 1 && resultCode == 11) {
            setResult(11);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void result(Object... objs) {
        // objs holds the success flag, then the request type, then a Map on success or a message
        // String on failure.
        Boolean flag = (Boolean) objs[0];
        if (flag) {
            int type = (Integer) objs[1];
            Map map = (Map) objs[2];
            switch (type) {
                case 1:
                    if (map != null && map.size() != 0) {
                        // Checks run in this order: payment password enabled, phone bound, balance
                        // not zero; the first one that fails shows the dialog and the rest are
                        // skipped.
                        Boolean isOpenPwd = (Boolean) map.get("isOpenPwd");
                        String tel = BaseApplication.getInstance().user.getPhone();
                        if (!isOpenPwd) {
                            // Skips showing a dialog when the activity is already closing.
                            if (!isFinishing()) {
                                bombBox(isOpenPwd, tel);
                            }
                            break;
                        } else if (TextUtils.isEmpty(tel)) {
                            if (!isFinishing()) {
                                bombBox(isOpenPwd, tel);
                            }
                            break;
                        } else if ((Long) map.get("money") == 0) {
                            if (!isFinishing()) {
                                bombBox(isOpenPwd, tel);
                            }
                            break;
                        } else {
                            // Only when all three checks pass is transfer opened, with request
                            // code 1 like recharge.
                            startActivityForResult(new Intent(mContext, TransferActivity.class), 1);
                        }
                    }
                    hideProgressToast();
                    break;
            }
        } else {
            // Offline failures get a fixed network-error toast; otherwise the server message in
            // objs[2] is shown.
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error,
                        Toast.LENGTH_SHORT).show();
            } else {
                String msg = (String) objs[2];
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                hideProgressToast();
            }
        }
    }

    /**
     * Picks the title (txt7), prompt (txt6) and hint (txt5) using the same order of checks as
     * result, so a user with a payment password but no phone gets the phone-verification texts.
     */
    public void bombBox(Boolean isOpenPwd, String tel) {
        String txt5;
        String txt6;
        String txt7;
        if (!isOpenPwd) {
            txt5 = "请到设置＞安全设置＞支付密码进行设置";
            txt6 = "需要设置支付密码才能进行转帐";
            txt7 = "未设置密码";
        } else if (TextUtils.isEmpty(tel)) {
            txt5 = "请到设置＞安全设置＞手机号绑定进行验证";
            txt6 = "需要验证手机才能进行转帐";
            txt7 = "未验证手机号";
        } else {
            txt5 = "请先充值";
            txt6 = "您当前帐户没有余额";
            txt7 = "帐户余额不足";
        }
        final CustomDialog dialog = CustomDialog.getInstance(this);
        View view = View.inflate(this, R.layout.popwindow_transfer_check, null);
        dialog.hideHorLine();
        // The built-in title, message and button texts are blanked because the inflated view
        // supplies the content; touching outside does not cancel it, so the close image and the
        // button below are the ways out.
        dialog.withTitle(null)
                .withDividerColor(getResources().getColor(R.color.light_gray))
                .withMessage(null)
                .withMessageColor(getResources().getColor(R.color.new_text_666666))
                .withDialogColor(getResources().getColor(R.color.white))
                .isCancelableOnTouchOutside(false)
                .withDuration(300)
                .withEffect(Effectstype.Fadein)
                .withButton1Text("")
                .withButton2Text("")
                .setCustomView(view, this).show();
        TextView tv_title = (TextView) view.findViewById(R.id.tv_popwindow_transfer_title);
        TextView tv_prompt = (TextView) view.findViewById(R.id.tv_popwindow_transfer_prompt);
        TextView tv_prompt2 = (TextView) view.findViewById(R.id.tv_popwindow_transfer_prompt2);
        Button btn = (Button) view.findViewById(R.id.btn_popwindow_transfer);
        ImageView image = (ImageView) view.findViewById(R.id.btn_pick_photo);
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Texts are set after show, into the views of the inflated layout that the dialog
        // displays.
        tv_title.setText(txt7);
        tv_prompt.setText(txt6);
        tv_prompt2.setText(txt5);
    }


}
