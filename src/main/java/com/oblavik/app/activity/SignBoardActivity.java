/*
 * Runs the daily sign-in screen. It loads the user's sign-in board, shows a cover-flow wheel of
 * day items with three day labels around the selected one, and lets the user sign in for today.
 * Both server requests report back through the single IHttpResult callback, result(), which
 * dispatches on the request type in params[1]. Type 7 fills continueDays, isSign, the slogan list
 * and the wheel, and type 8 answers a sign-in attempt with a reward dialog, a recharge prompt or a
 * message. A missing user sends the user to login first, and a login result of 11 reloads the
 * board.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.FancyCoverFlowSampleAdapter;
import com.oblavik.app.adapter.SignBoardContentAdapter;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IActive;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.impl.ActiveImpl;
import com.oblavik.app.bean.SignBoardBean;
import com.oblavik.app.bean.SignBoardSuccess;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.customView.fancycoverflow.FancyCoverFlow;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.DeviceUtil;
import com.oblavik.app.utils.MD5;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动页面中的签到
 *
 */
public class SignBoardActivity extends BaseActivity implements View.OnClickListener, IHttpResult {

    /**
     * Passed to startActivityForResult for the login screen; onActivityResult matches it to decide
     * whether to reload the board.
     */
    private static final int REQUEST_CODE_LOGIN = 10;

    /**
     * Wrap the left and right day labels; they are hidden at the first and last wheel item so no
     * label points past the ends of the list.
     */
    LinearLayout container1, container3;

    ImageView img1, img2, img3;
    TextView day1, day2, day3;
    /**
     * Consecutive sign-in days from the server, lowered by one in result() when today is already
     * signed, so that it is always the index of today's wheel item.
     */
    int continueDays;
    ImageView imgHead;
    /** 签到状态，0 表示今日未签到 */
    private int isSign;
    private TextView mDyaNum;
    private Button mBtnSign;
    private ListView mLvSign;
    private SignBoardContentAdapter contentAdapter;
    private List<String> contents;
    private RelativeLayout mNoNetPage;
    private ScrollView gInfoBox;
    FancyCoverFlow fancyCoverFlow;

    FancyCoverFlowSampleAdapter flowSampleadapter;

    /**
     * Wheel items from the type 7 response; stays null until that response arrives, and
     * onItemSelected reads its size to detect the last item.
     */
    List<SignBoardBean.SignBoardListBean> signBoardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_board);
        loadTitleBar(true, "每日签到", null);
        initialView();
        afreshData();
    }

    /**
     * Needs initialView() to have run first, since it touches the no-network page and board box.
     * The online branch does not reveal the board box; it only becomes visible when a type 7
     * response is handled in result().
     */
    final void afreshData() {
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mNoNetPage.setVisibility(View.VISIBLE);
            gInfoBox.setVisibility(View.GONE);
        } else {
            mNoNetPage.setVisibility(View.GONE);
            showProgressToast("正在加载...");
            loadSignListData();
        }
    }



    /**
     * 签到列表数据
     */
    final void loadSignListData() {
        // Sends only the stored token; the reply is expected in result() as the board data handled
        // under type 7.
        IActive active = new ActiveImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        active.loadSignListData(params, SignBoardActivity.this);
    }

    /**
     * 签到
     */
    private void getSignBoardData()
    {
        // The signature is the lowercased MD5 of a fixed prefix, this millisecond timestamp, the
        // device id and the user id. The same time and deviceId go out as parameters so the server
        // can rebuild it. The user must be non-null here, which onClick checks before calling.
        String time = "" + System.currentTimeMillis();
        String deviceId = SystemPreferences.getString(HomeConfig.KEY_DEVICE_ID);
        String sign = MD5.getMD5ofStr("YOUR_SIGN_KEY" + time + deviceId + BaseApplication.getInstance().user.getId()).toLowerCase();
        IActive active = new ActiveImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        params.put("time", time);
        params.put("deviceId", deviceId);
        params.put("sign", sign);
        active.getSignBoardData(params, SignBoardActivity.this);
    }

    public void initialView() {
        container1 = (LinearLayout) findViewById(R.id.ll_sign_board_container1);
        day1 = (TextView) findViewById(R.id.tv_sign_board_day1);
        day2 = (TextView) findViewById(R.id.tv_sign_board_day2);
        img1 = (ImageView) findViewById(R.id.iv_sign_board_img1);
        img2 = (ImageView) findViewById(R.id.iv_sign_board_img2);
        imgHead = (ImageView) findViewById(R.id.img_head);
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_add_sign_board, imgHead);

        container3 = (LinearLayout) findViewById(R.id.ll_sign_board_container3);
        day3 = (TextView) findViewById(R.id.tv_sign_board_day3);
        img3 = (ImageView) findViewById(R.id.iv_sign_board_img3);

        fancyCoverFlow = (FancyCoverFlow) this.findViewById(R.id.fancyCoverFlow);
        flowSampleadapter = new FancyCoverFlowSampleAdapter(this);
        fancyCoverFlow.setAdapter(flowSampleadapter);
        // Unselected items keep full opacity and colour but shrink to 80%, with no spacing or
        // rotation between items.
        fancyCoverFlow.setUnselectedAlpha(1.0f);
        fancyCoverFlow.setUnselectedSaturation(1.0f);
        fancyCoverFlow.setUnselectedScale(0.80f);
        fancyCoverFlow.setSpacing(0);
        fancyCoverFlow.setMaxRotation(0);
        fancyCoverFlow.setScaleDownGravity(0.5f);
        fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
        fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position is the 0-based wheel index. The left container hides on the first item
                // and the right one on the last, which needs signBoardList to be set before any
                // selection event arrives.
                if (position == 0) {
                    container1.setVisibility(View.INVISIBLE);
                    container3.setVisibility(View.VISIBLE);
                } else if (position == signBoardList.size() - 1) {
                    container1.setVisibility(View.VISIBLE);
                    container3.setVisibility(View.INVISIBLE);
                } else {
                    container1.setVisibility(View.VISIBLE);
                    container3.setVisibility(View.VISIBLE);

                }
                // The labels are the selected item's 1-based day in the middle, with its
                // neighbours on either side. For example, position 4 gives the labels day 4, day 5
                // and day 6.
                String day_1 = "第" + position + "天";
                String day_2 = "第" + (position + 1) + "天";
                String day_3 = "第" + (position + 2) + "天";
                
                // Highlights whichever label reads day continueDays+1, which is today. With
                // continueDays 2: position 2 highlights the middle, position 3 the left label (day
                // 3) and position 1 the right label (day 3). Any other position leaves every label
                // pale.
                if (continueDays + 1 == position + 1) {
                    day2.setTextColor(getResources().getColor(R.color.sign_board_current));
                    day1.setTextColor(getResources().getColor(R.color.sign_board_already));
                    day3.setTextColor(getResources().getColor(R.color.sign_board_already));
                    img2.setImageResource(R.drawable.sign_round_bright);
                    img1.setImageResource(R.drawable.sign_round_pale);
                    img3.setImageResource(R.drawable.sign_round_pale);
                } else if (continueDays + 1 == position) {
                    day1.setTextColor(getResources().getColor(R.color.sign_board_current));
                    day2.setTextColor(getResources().getColor(R.color.sign_board_already));
                    day3.setTextColor(getResources().getColor(R.color.sign_board_already));
                    img2.setImageResource(R.drawable.sign_round_pale_da);
                    img3.setImageResource(R.drawable.sign_round_pale);
                    img1.setImageResource(R.drawable.sign_round_xiao);
                } else if (continueDays + 1 == position + 2) {
                    day3.setTextColor(getResources().getColor(R.color.sign_board_current));
                    day2.setTextColor(getResources().getColor(R.color.sign_board_already));
                    day1.setTextColor(getResources().getColor(R.color.sign_board_already));
                    img2.setImageResource(R.drawable.sign_round_pale_da);
                    img1.setImageResource(R.drawable.sign_round_pale);
                    img3.setImageResource(R.drawable.sign_round_xiao);
                } else {
                    day3.setTextColor(getResources().getColor(R.color.sign_board_already));
                    day2.setTextColor(getResources().getColor(R.color.sign_board_already));
                    day1.setTextColor(getResources().getColor(R.color.sign_board_already));
                    img2.setImageResource(R.drawable.sign_round_pale_da);
                    img1.setImageResource(R.drawable.sign_round_pale);
                    img3.setImageResource(R.drawable.sign_round_pale);
                }
                day1.setText(day_1);
                day2.setText(day_2);
                day3.setText(day_3);
                // Hands the adapter the 1-based day number of the selected item.
                flowSampleadapter.setSelecteIndex(position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mBtnSign = (Button) findViewById(R.id.btn_sign_board);
        mBtnSign.setOnClickListener(this);
        mDyaNum = (TextView) findViewById(R.id.tv_sign_board_day_num);
        mLvSign = (ListView) findViewById(R.id.lv_sign_board);
        contentAdapter = new SignBoardContentAdapter(this, 1);
        mLvSign.setAdapter(contentAdapter);
        gInfoBox = (ScrollView) findViewById(R.id.sign_board_box);
        mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        // The retry button on the no-network page simply re-runs afreshData().
        Button mBtnNetAgin = (Button) findViewById(R.id.no_net_btn);
        mBtnNetAgin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	afreshData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Acts only while isSign is 0. Because the field starts at 0, a tap before the board loads
        // still proceeds. With no user it opens login. Otherwise, when CheckImsiIDS returns true
        // it shows a refusal toast instead of sending the sign-in request.
        if (isSign == 0) {
            if (BaseApplication.getInstance().user == null) {
                this.startActivityForResult(new Intent(this, UserLoginActivity.class), REQUEST_CODE_LOGIN);
            } else {
                if (!DeviceUtil.CheckImsiIDS(mContext)) {
                    getSignBoardData();
                } else {
                    Toast.makeText(mContext, "您的机型不匹配哦，请换用其他设备签到", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11 reloads the board; any other result from login is ignored.
        if (resultCode == 11) {
            switch (requestCode) {
                case REQUEST_CODE_LOGIN:
                	afreshData();
                    break;

                default:
                    break;
            }

        }
    }

    @Override
    public void result(Object... params) {
        // params layout is [0] success flag, [1] request type and [2] a Map on success or a
        // message String on failure. Any other types make these casts throw.
        boolean isSuccess = (Boolean) params[0];
        int RequestType = (Integer) params[1];
        if (isSuccess) {
            Map<String, Object> map = (Map<String, Object>) params[2];
            switch (RequestType) {
            case 7:
                // A null or empty map skips the update, so the board box stays as it was while the
                // progress toast is still hidden at the end.
                if (map == null || map.size() == 0) {
                    break;
                }
                // These unbox Integers, so a response missing either key would throw a
                // NullPointerException.
                continueDays = (Integer) map.get("continueDays");
                isSign = (Integer) map.get("isSign");
                contents = (List<String>) map.get("contents");
                // 标语
                contentAdapter.setList(contents);

                // 签到轮子
                signBoardList = (List<SignBoardBean.SignBoardListBean>) map.get("signBoardList");
                if (signBoardList != null) {
                    // Colours and resizes the count using bounds of 5 and length-1. For 12 days
                    // the text is 10 characters long, so the bounds are 5 and 9, around the
                    // space-padded number.
                    String daysNum = "已连续签到 " + continueDays + " 天";
                    mDyaNum.setText(TextViewUtil.setForegroundColorSpanAndSize(daysNum, 5, daysNum.length() - 1, "#fc6a11", ResourceUtils.getXml_Sp(mContext, R.dimen.x40)));
                    // Runs after the label text is built, so the label shows the server's count
                    // while the wheel uses today's index. For example, 3 signed days including
                    // today become index 2, the third item.
                    if(isSign == 1){
                        --continueDays;
                    }

                    flowSampleadapter.setData(signBoardList);
                    flowSampleadapter.setContinueDays(continueDays);
                    fancyCoverFlow.setSelection(continueDays);
                    flowSampleadapter.notifyDataSetChanged();

                    // Same end-of-list rule as onItemSelected, applied to today's index before any
                    // selection event.
                    if (continueDays == 0) {
                        container1.setVisibility(View.INVISIBLE);
                        container3.setVisibility(View.VISIBLE);
                    } else if (continueDays == signBoardList.size() - 1) {
                        container1.setVisibility(View.VISIBLE);
                        container3.setVisibility(View.INVISIBLE);
                    } else {
                        container1.setVisibility(View.VISIBLE);
                        container3.setVisibility(View.VISIBLE);
                    }
                    day1.setText("第" + continueDays + "天");
                    day2.setText("第" + (continueDays + 1) + "天");

                    // Marks the middle label as today directly, with a fixed colour and the medium
                    // text size.
                    day2.setTextColor(Color.parseColor("#e95d10"));
                    day2.setTextSize(ResourceUtils.getXml_Sp(mContext, R.dimen.medium_size));

                    img2.setImageResource(R.drawable.sign_round_bright);
                    day3.setText("第" + (continueDays + 2) + "天");
                }
                // 签到按钮
                if (isSign == 0) {
                    // The normal background means today can still be signed; the other marks it
                    // done.
                    mBtnSign.setBackgroundResource(R.drawable.sign_btn01);
                } else {
                    mBtnSign.setBackgroundResource(R.drawable.sign_btn01_pre);
                }
                // The only place the board box is made visible.
                gInfoBox.setVisibility(View.VISIBLE);
                break;
                
            case 8:
                if (map == null || map.size() == 0) {
                    break;
                }
                // On success the reward details come from SignBoardSuccess. The isFinishing()
                // checks keep a dialog from being shown on an activity that is closing, which
                // would fail to attach its window.
                boolean isCheck = (Boolean) map.get("isCheck");
                if (isCheck) {
                    if(!TextUtils.isEmpty("msgBean")){
                        SignBoardSuccess msgBean = (SignBoardSuccess) map.get("msgBean");
                        String days = "恭喜您，连续签到" + msgBean.days + "天";
                        String name = "获得"+msgBean.name;
                        String icon = msgBean.icon;
                        int type = msgBean.type;
                        if (!isFinishing()) {
                            bombBox(days, name , icon , type);
                        }
                    }
                } else {
                    // Code 102 opens the recharge prompt; any other code shows the server's
                    // message if it is non-empty.
                    int code = (Integer) map.get("code");
                    if (code == 102) {
                        if (!isFinishing()) {
                            showExChange();
                        }
                    } else {
                        String msg = (String) map.get("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
              	break;
            default:
            	break;
            }
        } else {
            // On failure while offline only a network toast is shown. Online, the server message
            // is shown and the screen is closed.
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
            } else {
                String msg = (String) params[2];
                Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        // Runs on every path, including skipped or empty maps, so the progress toast started by
        // afreshData always ends.
        hideProgressToast();
    }

    /**
     * Shows the reward dialog. Its confirm button dismisses it and reloads the board so the count
     * and button state reflect the new sign-in. Types 1 to 3 each set their own account text, and
     * any other type leaves the layout's default text.
     */
    private void bombBox(String days,String name,String icon,int type) {
        final CustomDialog mCustomDialog = CustomDialog.getInstance(SignBoardActivity.this);
        View mView = View.inflate(SignBoardActivity.this, R.layout.popwindow_sign_board, null);
        mCustomDialog.hideHorLine();
        mCustomDialog
                .withTitle(null)
                .withDividerColor(getResources().getColor(R.color.light_gray))
                .withMessage(null)
                .withMessageColor(getResources().getColor(R.color.new_text_666666))
                .withDialogColorBg(android.R.color.transparent)
                .isCancelableOnTouchOutside(false)
                .withDuration(300)
                .withEffect(Effectstype.Fadein).withButton1Text("")
                .withButton2Text("").setCustomView(mView, this).show();
        TextView mDay = (TextView) mView.findViewById(R.id.tv_pop_sign_days);
        TextView mReward = (TextView) mView.findViewById(R.id.tv_pop_sign_confirm);
        TextView mRewardName = (TextView) mView.findViewById(R.id.tv_pop_sign_type);
        ImageView mRewardIcon = (ImageView) mView.findViewById(R.id.iv_pop_sign_icon);
        Button mBtnOk = (Button) mView.findViewById(R.id.btn_pop_sign_confirm);
        mDay.setText(days);
        mReward.setText(name);
        ImageLoader imageLoader = ImageLoader.getInstance();
        if(!TextUtils.isEmpty(icon)){
            imageLoader.displayImage(icon,mRewardIcon, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
        }

        mBtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
                SignBoardActivity.this.loadSignListData();
            }
        });
        switch (type){
            case 1:
                mRewardName.setText("已充值进您的福分账户中");
                break;
            case 2:
                mRewardName.setText("已充值进您的伙购币账户中");
                break;
            case 3:
                mRewardName.setText("点击“我的伙购--我的红包”查收");
                break;
        }
    }

    /**
     * Shows the prompt for code 102. The left button and the close icon only dismiss it, while the
     * right button dismisses it and opens the account recharge screen.
     */
    private void showExChange() {
        final CustomDialog mCustomDialog = CustomDialog.getInstance(SignBoardActivity.this);
        View mView = LinearLayout.inflate(SignBoardActivity.this, R.layout.dialog_sign_board, null);
        TextView tv_title = (TextView) mView.findViewById(R.id.tv_title);
        TextView tv_desc = (TextView) mView.findViewById(R.id.tv_desc);
        TextView tv_desc_hint = (TextView) mView.findViewById(R.id.tv_desc_hint);
        TextView tv_left_btn = (TextView) mView.findViewById(R.id.tv_left_btn);
        TextView tv_right_btn = (TextView) mView.findViewById(R.id.tv_right_btn);
        ImageView img_close = (ImageView) mView.findViewById(R.id.img_close);
        mCustomDialog.hideHorLine();
        mCustomDialog
                .withTitle(null)
                .withMessage(null)
                .withDialogColor(getResources().getColor(R.color.white))
                .isCancelableOnTouchOutside(false)
                .withDuration(300)
                .withEffect(Effectstype.Fadein).withButton1Text(null)
                .withButton2Text(null).setCustomView(mView, this).show();
        tv_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
            }
        });
        tv_right_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
                startActivity(new Intent(mContext, MyAccountRechargeActivity.class));
            }
        });
    }
}
