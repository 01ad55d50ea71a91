/*
 * Shows the progress of one order for a JD E-card prize. The order id, status, period id and
 * status name come from the launching intent, and the progress steps are set from the status. Two
 * requests then run: one for the order details and one for the card secret. Their replies, and the
 * replies to the claim and reveal requests, all arrive in result(), which picks a branch by
 * request code. A row tap in the adapter reaches showCardPwd, which stores the row in pos so the
 * reveal reply can update that row. Going back returns status and statusName with result code 111.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.KamiAdapter;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IOrder;
import com.oblavik.app.api.IRecord;
import com.oblavik.app.api.impl.OrderImpl;
import com.oblavik.app.api.impl.RecordImpl;
import com.oblavik.app.bean.KaMiBean;
import com.oblavik.app.bean.OrderInfo;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ClearEditText;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.customView.MyListView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.DialogUtil;
import com.oblavik.app.utils.TextViewUtil;
import com.oblavik.app.utils.ViewFindUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 京东E卡 卡密 提货码
 * -----当显示卡提货码时  隐藏提货码使用方式的控件
 * -----当显示卡密是时   隐藏领取京东E卡按钮
 */

public class JDCardProgressActivity extends BaseActivity implements View.OnClickListener, KamiAdapter.IClick, IHttpResult {

    
    //重新领取弹框
    CustomDialog mCustomDialog;

    //参数类
    private String period_id = "";
    /**
     * Sent as the "id" parameter of the order details, card list and claim requests.
     */
    private String orderId = "";
    /**
     * Not read on this screen; it is only handed back to the caller in onBackPressed.
     */
    private String statusName = "";
    
    //获取上一页面传过来的点击条目的状态
    private int status;
    
    //无网状态界面
    RelativeLayout mNoNetPage;

    /**
     * Shown only once order details have loaded, in case 3 of result.
     */
    ScrollView scrollView1;
    
    //卡密使用说明
    TextView tvExplain;
    //领取按钮
    TextView tvGet;
    
    //获取的信息存储
    OrderInfo info;
    
    //商品名称
    TextView tvgTitle;
    //商品期号
    private TextView tvPeriodNo;
    //幸运号码
    TextView tvLuckyNo;
    //揭晓时间
    TextView tvpTime;
    //卡密说明
    LinearLayout layoutExplain;
    //商品整体介绍
    RelativeLayout layoutgInfo;
    //商品图
    ImageView imgGoods;
    //虚线
    ImageView imgDashLine;
    
    //进度子条目
    TextView tvProName2;
    /**
     * Receives the draw time after TextViewUtil.subDecimal has processed it.
     */
    TextView tvProTime1;
    ImageView imgFlag2;
    /**
     * Hidden when the card is still unclaimed and shown once a claimed card bean arrives.
     */
    TextView tvPro2StatusName; 
    //卡密条目
    TextView tvProName3;
    ImageView imgFlag3;
    /**
     * Backed by mKamiAdapter, whose list is replaced by a single bean in each claimed case 5
     * reply.
     */
    MyListView lvCardPassword;
    
    //共性部分
    LinearLayout layoutUseType;
    /**
     * Two option rows that act as a pair: onClick marks one with the orange icon and the other
     * with the normal icon.
     */
    RelativeLayout layoutKaMiShow;
    ImageView imgKaMiShow;
    RelativeLayout layoutKaMiSend;
    ImageView imgKaMiSend;
    
    /**
     * Visible only while the send option is selected.
     */
    ClearEditText etPhone;
    
    //返回键
    TextView tvBack;
    
  //适配器
    private KamiAdapter mKamiAdapter;
    
    //必要参数
    String gId;
    
    //点击的卡密位置
    int pos;
    
    
    /**
     * 基本方法实现区
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //接收意图
        Intent intent = getIntent();
        //接收订单编号
        orderId = intent.getStringExtra("orderId");
        //接收订单状态信息
        status = intent.getIntExtra("status", -1);
        //接收期号信息
        period_id = intent.getStringExtra("period_id");
        //接收状态信息
        statusName = intent.getStringExtra("statusName");
        
        //加载页面布局
        View root = LinearLayout.inflate(this, R.layout.activity_jd_card_progress, null);
        // The root is inflated without a parent, and initialView looks up its child views on it.
        setContentView(root);

        loadTitleBar(true, "订单进度", null);
        
        //初始化界面
        initialView(root);
        
        //设置状态
        setStatusView();

        //获取数据
        getData();
    }

    /**
     * 本页面初始化布局
     * @param root 根视图
     */
    private void initialView(View root) {
    tvBack = ViewFindUtils.find(root, R.id.left_btn);
    scrollView1 = ViewFindUtils.find(root, R.id.scrollView1);
    tvExplain = ViewFindUtils.find(root, R.id.kami_instructions);
    tvGet = ViewFindUtils.find(root, R.id.tv_get);
    tvgTitle = ViewFindUtils.find(root, R.id.tv_newest_title);
    tvLuckyNo = ViewFindUtils.find(root, R.id.tv_lucky_num);
    tvpTime = ViewFindUtils.find(root, R.id.tv_newest_publish_time);
    layoutExplain = ViewFindUtils.find(root, R.id.kami_explanation);
    layoutgInfo = ViewFindUtils.find(root, R.id.layout_goods_info);
    imgGoods = ViewFindUtils.find(root, R.id.img_newest_goods);
    lvCardPassword = ViewFindUtils.find(root, R.id.kami_listview);
    tvPeriodNo = ViewFindUtils.find(root, R.id.tv_period_no);
    
    layoutUseType = ViewFindUtils.find(root, R.id.layout_use_type);
    layoutKaMiShow = ViewFindUtils.find(root, R.id.layout_use_kami_show);
    layoutKaMiSend = ViewFindUtils.find(root, R.id.layout_use_kami_sent);
    imgDashLine = ViewFindUtils.find(root, R.id.dash_line);
    etPhone = ViewFindUtils.find(root, R.id.et_phone);
    
    tvProName2 = ViewFindUtils.find(root, R.id.tv_pro_2);
    tvProTime1 = ViewFindUtils.find(root, R.id.tv_pro_time1);
    imgFlag2 = ViewFindUtils.find(root, R.id.img_flag_2);
    tvPro2StatusName = ViewFindUtils.find(root, R.id.tv_pro_2_statusname);
    
    tvProName3 = ViewFindUtils.find(root, R.id.tv_pro_3);
    imgFlag3 = ViewFindUtils.find(root, R.id.img_flag_3);
    imgKaMiShow = ViewFindUtils.find(root, R.id.img_use_kami_show);
    imgKaMiSend = ViewFindUtils.find(root, R.id.img_use_kami_sent);
    

    // These are looked up on the activity rather than on root, which works because root is already
    // the content view.
    mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
    Button mReloadButton = (Button) findViewById(R.id.no_net_btn);

    
    // Both option rows go to onClick, which switches their icons, backgrounds and the phone field.
    layoutKaMiShow.setOnClickListener(this);
    layoutKaMiSend.setOnClickListener(this);
    
    tvBack.setOnClickListener(this);
    tvGet.setOnClickListener(this);
    tvExplain.setOnClickListener(this);
    layoutgInfo.setOnClickListener(this);
    mReloadButton.setOnClickListener(this);
    
    // Registering this activity as the adapter's click target routes row taps to showCardPwd.
    mKamiAdapter = new KamiAdapter(this);
    lvCardPassword.setAdapter(mKamiAdapter);
    mKamiAdapter.adapterClick(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Show option: the dash line and phone field are hidden, and the keyboard is closed
        // because its field is gone.
        case R.id.layout_use_kami_show:
            
            //底部虚线消失
            imgDashLine.setVisibility(View.GONE);
            
            //用户输入的号码框隐藏
            etPhone.setVisibility(View.GONE);
            hideSoftInput(etPhone);

            //条目背景改变
            layoutKaMiSend.setBackgroundResource(R.drawable.shape_jdcard_item_bg_bottom);
            
            //两个自定义图标改变
            imgKaMiShow.setImageResource(R.drawable.ic_select_click_orange);
            imgKaMiSend.setImageResource(R.drawable.ic_select_normal);
            
            break;
            
        // Send option: the phone field and dash line are shown, and the field takes focus.
        case R.id.layout_use_kami_sent:
            
            //底部虚线显示
            imgDashLine.setVisibility(View.VISIBLE);
            
            //用户输入的号码框显示
            etPhone.setVisibility(View.VISIBLE);
            etPhone.requestFocus();

            //条目背景改变
            layoutKaMiSend.setBackgroundResource(R.drawable.shape_jdcard_item_bg_middle);
            
            //两个自定义图标改变
            imgKaMiShow.setImageResource(R.drawable.ic_select_normal);
            imgKaMiSend.setImageResource(R.drawable.ic_select_click_orange);
            
            break;
            
            //领取京东E卡
        case R.id.tv_get:
            getJdCard();
            break;
            
        case R.id.kami_instructions:
            // gId is set only by the order details reply, so before that reply this extra is null.
            Intent intent = new Intent(getApplicationContext(), GoodsInfo_TextImgActivity.class).putExtra(
                    "gId", gId);
            startActivity(intent);
            break;

        case R.id.layout_goods_info:
            Intent intent5 = new Intent(getApplicationContext(), GoodsInfoActivity.class);
            // Uses the period id from info, which the order details reply (case 3) assigns; status
            // 2 is a fixed value passed to the goods screen.
            intent5.putExtra("pId", info.getPeriodInfo().getPeriod_id());
            intent5.putExtra("status", 2);
            startActivity(intent5);
            break;

        // Repeats the network check and both requests from getData.
        case R.id.no_net_btn://重新加载
            getData();
            break;

            //返回
        case R.id.left_btn:
            onBackPressed();
            break;
        }
    }


    
    
    /**
     * 返回键监听
     */
    @Override
    public void onBackPressed() {
        // status may already hold the server value set in case 3, so the caller gets the latest
        // status, not necessarily the one it sent.
        setResult(111, new Intent().putExtra("status", status).putExtra("statusName", statusName));
        finish();
    }
    
    
    /* ***********************************************************
     * 自定义函数定义区
     ************************************************************/

    /**
     * 获取数据
     */
    private void getData() {
        // When offline, the page only shows the no-network view and sends no request. When online,
        // it hides that view and sends both requests without waiting between them, so their
        // replies can reach result in either order.
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mNoNetPage.setVisibility(View.VISIBLE);
        } else {
            mNoNetPage.setVisibility(View.GONE);
            //订单详情
            getOrderInfo();
            //京东E卡卡密
            getCardPwdCaMi();
        }
    }
    
    /**
     * 给订单详情设置状态
     */
    private void setStatusView(){
        // Status 0 highlights step 2 in red, greys out step 3 as waiting and shows the claim
        // button. Status 1, 4 or 8 greys out step 2, highlights step 3 as dispatched and hides the
        // claim button. Any other value, including the -1 default for a missing extra, leaves the
        // views as they are. It runs once with the intent status and again after case 3 replaces
        // it.
        if (status == 0) {
            imgFlag2.setImageResource(R.drawable.goods_04);
            tvProName2.setTextColor(Color.parseColor("#ef2828"));
            
            imgFlag3.setImageResource(R.drawable.goods_04_pre);
            tvProName3.setTextColor(Color.parseColor("#cccccc"));
            tvProName3.setText("等待商品派发");
            
            tvGet.setVisibility(View.VISIBLE);
        }else if(status == 1 || status == 4 || status == 8){
            imgFlag2.setImageResource(R.drawable.goods_04_pre);
            tvProName2.setTextColor(Color.parseColor("#333333"));
            
            imgFlag3.setImageResource(R.drawable.goods_04);
            tvProName3.setTextColor(Color.parseColor("#ef2828"));
            tvProName3.setText("已派发");
            
            tvGet.setVisibility(View.GONE);
        }
    }

    /**
     * 网络加载订单信息
     */
    final void getOrderInfo() {
        // result hides this progress toast after any reply, whether it succeeded or failed.
        showProgressToast("正在加载...");
        IOrder order = new OrderImpl();
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("id", orderId);
        paramMap.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        order.getOrderInfo(paramMap, this);
    }
    
    /**
     * 获取京东E卡卡密
     */
    private void getCardPwdCaMi()
    {
        // Unlike the other requests, this one shows no progress toast of its own.
        IRecord iRecord = new RecordImpl();
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("id", orderId);
        paramMap.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iRecord.getJdCardList(paramMap, this);
    }
    
    /**
     * 领取京东E卡
     */
    final void getJdCard()
    {
        showProgressToast("正在领取...");
        IRecord iRecord = new RecordImpl();
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("id", orderId);
        // The "type" value "jd" is sent with the order id and token to claim the card.
        paramMap.put("type", "jd");
        paramMap.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iRecord.getJDCard(paramMap, this);
    }

    /**
     * 查看卡密
     * @param position 位置
     */
    private void showPw(int position) {
        // Reads the id of the bean at position in the adapter's list, so position must be an index
        // in that list.
        showProgressToast("正在加载...");
        IRecord iRecord = new RecordImpl();
        HashMap<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("id", ((KaMiBean) mKamiAdapter.getList().get(position)).id);
        paramMap.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iRecord.showCardPwdCaMi(paramMap, this);
    }


    //请求的回调结果
    @Override
    public void result(Object... message) {
        // message[0] is the success flag. On success, message[1] is the request code and
        // message[2] is a result map. On failure, message[2] is read as a description string.
        if ((Boolean) message[0]) {
            // 请求成功
            int what = (Integer) message[1];
            Map<String, Object> map = (Map<String, Object>) message[2];
            switch (what) {
            
            //获取商品详情
            case 3:
                // Order details: fills the goods block and replaces status with the server value
                // before the views are set again.
                if (map != null && map.size() != 0) {
                    
                    info = (OrderInfo) map.get("orderInfo");
                    
                    status = info.getStatus();
                    
                    setStatusView();
                    
                    //商品图片
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    String imgUrl = HomeConfig.HOME_IMG_WEBSITE + info.getPeriodInfo().getGoods_picture();
                    // The URL is kept as the view's tag, so a repeated reply with the same picture
                    // does not reload the image.
                    if (!imgUrl.equals(imgGoods.getTag())) {
                        imgGoods.setTag(imgUrl);
                        imageLoader.displayImage(imgUrl, imgGoods, BaseApplication.getInstance().getListOptions(
                                R.drawable.ic_default_item));
                    }
                    
                    //商品标题
                    tvgTitle.setText(info.getPeriodInfo().getGoods_name());
                    //计算幸运号码
                    String luckyNum = "";
                    // The prefix "幸运号码：" is 5 characters, so the span from 5 to the length colors
                    // only the code; for code 100023, for example, only characters 5 to 10 change
                    // color. The draw time line below uses the same offset, because "揭晓时间：" is
                    // also 5 characters.
                    luckyNum = "幸运号码：" + info.getPeriodInfo().getLucky_code();
                    //计算揭晓时间
                    String raff_time = "揭晓时间：" + info.getPeriodInfo().getRaff_time();
                    //设置幸运号码
                    tvLuckyNo.setText(TextViewUtil.setForegroundColorSpan(luckyNum, 5, luckyNum.length(), getResources().getString(R.string.main_color)));
                    //设置揭晓时间
                    tvpTime.setText(TextViewUtil.setForegroundColorSpan(raff_time, 5, raff_time.length(), getResources().getString(R.string.txt_color_black)));
                    
                    //商品期号
                    tvPeriodNo.setText(TextViewUtil.formatString(R.string.record_period_no, new Object[]{info.getPeriodInfo().getPeriod_no()}));
                    
                    //计算揭晓时间
                    String raffTime = TextViewUtil.subDecimal(info.getPeriodInfo().getRaff_time());
                    
                    tvProTime1.setText(raffTime);
                  //必要参数赋值
                    gId = info.getPeriodInfo().getGoods_id();
                    
                    // The scroll view becomes visible only after a non-empty details map arrives.
                    scrollView1.setVisibility(View.VISIBLE);
                }
                break;
                
            //获取卡密
            case 5:
                if (map != null && map.size() != 0) {
                    // If isCheck is false, the card is unclaimed: the explanation is hidden, the
                    // choice between show and send is offered, and the status name is hidden.
                    boolean isCheck = (Boolean) map.get("isCheck");
                    //未领取的，显示只有一个京东E卡
                    if (!isCheck) {
                        
                        //说明与领取按钮显示、隐藏
                        layoutExplain.setVisibility(View.GONE);
                        //是否使用卡密显示隐藏
                        layoutUseType.setVisibility(View.VISIBLE);
                      //除领取按钮外的其他按钮显示隐藏
                        tvPro2StatusName.setVisibility(View.GONE);
                        
                    }else {
                        // If the card is claimed, the adapter list becomes just this bean; a
                        // claimed reply with a null bean changes nothing.
                        KaMiBean bean = (KaMiBean) map.get("bean");
                        if(bean != null)
                        {
                          //更新List
                            ArrayList<KaMiBean> list = new ArrayList<KaMiBean>();
                            list.add(bean);
                            mKamiAdapter.setList(list);
                            
                            //说明与领取按钮显示、隐藏
                            layoutExplain.setVisibility(View.VISIBLE);    
                            //是否使用卡密显示隐藏
                            layoutUseType.setVisibility(View.GONE);
                            //除领取按钮外的其他按钮显示隐藏
                            tvPro2StatusName.setVisibility(View.VISIBLE);
                            
                            if("check".equals(bean.getMode()))
                            {
                                
                            }
                        }
                    }

                }
                break;
                
            //查看卡密
            case 6:
                if (map != null && map.size() != 0) {
                    // Writes the revealed password into the row at pos, which showCardPwd set just
                    // before sending the request.
                    boolean is = (Boolean) map.get("isCheck");
                    if (is) {
                        String result = (String) map.get("result");
                        ((KaMiBean) mKamiAdapter.getList().get(pos)).pwd = result;
                        mKamiAdapter.notifyDataSetChanged();
                        
                        // Code 333333 is set here, but onBackPressed calls setResult again with
                        // 111 before finishing.
                        setResult(333333);
                        
                    }
                }
                break;
                
            //京东E卡领取
            case 9:
                if (map != null && map.size() != 0){
                    // On a successful claim, the card list is requested again. The dialog opens
                    // whether the claim succeeded or failed.
                    boolean isCheck = (Boolean) map.get("isCheck");
                    
                    if(isCheck)
                    {
                        //刷新卡密
                        getCardPwdCaMi();
                    }
                    //显示弹框
                    bombBox(isCheck);
                }
                
                break;
            }
        } else {
            // 请求失败
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                // When offline, a generic network message is shown. Otherwise the server's
                // description from message[2] is shown.
                Toast.makeText(getApplicationContext(), R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT)
                        .show();
            } else {
                String des = (String) message[2];
                Toast.makeText(getApplicationContext(), des, Toast.LENGTH_SHORT).show();
            }
        }
        // This runs after every branch, so every reply clears the progress toast.
        hideProgressToast();
    }

    /**
     * 卡密点击事件
     * @param position 位置
     */
    @Override
    public void showCardPwd(int position) {
        // pos must be stored before the request, because the reveal reply in case 6 uses it to
        // find the row.
        pos = position;
        showPw(position);
    }
    
    
    /**
     * 领取弹框
     * @param b 是否领取成功
     */
    public void bombBox(final Boolean b) {
        // The dialog object is created once and reused, but a new content view is inflated on each
        // call.
        if (mCustomDialog == null) {
            mCustomDialog = CustomDialog.getInstance(this);
        }
        View view = View.inflate(this, R.layout.popwindow_operators_check, null);

        mCustomDialog.hideHorLine();
        // Title, message and both built-in button texts are empty, so only the custom view carries
        // content.
        mCustomDialog.withTitle(null)
                .withTitleColor(getResources().getColor(R.color.new_text_666666))
                .withDividerColor(getResources().getColor(R.color.light_gray))
                .withMessage(null)
                .withMessageColor(getResources().getColor(R.color.new_text_666666))
                .withDialogColor(getResources().getColor(R.color.white))
                .isCancelableOnTouchOutside(false).withDuration(300).withEffect(Effectstype.Fadein)
                .withButton1Text("").withButton2Text("").setCustomView(view, this).show();

        TextView tvOk = (TextView) view.findViewById(R.id.tv_popwindow_operators_prompt);
        TextView tvOk2 = (TextView) view.findViewById(R.id.tv_popwindow_operators_prompt2);
        TextView relationMe = (TextView) view.findViewById(R.id.relation_me);

        // The contact link is drawn underlined and anti-aliased.
        relationMe.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        relationMe.getPaint().setAntiAlias(true);
        
        Button btncancel = (Button) view.findViewById(R.id.btn_popwindow_operators);
        ImageView photo = (ImageView) view.findViewById(R.id.btn_operators_photo);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        // The picture in the dialog only closes the dialog.
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();

            }
        });
        
        /**
         * 失败时重新领取，成功时刷新订单信息
         */
        btncancel.setOnClickListener(new View.OnClickListener() {
            // b is captured from the call: after a failure the button claims the card again, and
            // after a success it reloads the order details. The dialog closes in both cases.
            @Override
            public void onClick(View v) {
                if (!b) {
                    getJdCard();
                }else {
                    getOrderInfo();
                }
                mCustomDialog.dismiss();
            }
        });
        // The texts, icon and button label depend on the outcome, and the contact link shows only
        // on failure.
        if (b) {
            tvOk.setText("恭喜您，领取成功");
            tvOk2.setText("您的京东E卡经典卡领取成功");
            iv_icon.setImageResource(R.drawable.cat_icon_02);
            relationMe.setVisibility(View.GONE);
            btncancel.setText("确定");
        }else {
            tvOk.setText("抱歉，领取失败");
            tvOk2.setText("请点击重新领取，如有疑问可");
            relationMe.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(R.drawable.cat_icon_03);
            btncancel.setText("重新领取");
        }

        // The contact link opens RelationMeActivity without closing the dialog.
        relationMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), RelationMeActivity.class));

            }
        });
        DialogUtil.show(mCustomDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and the field cleared, so the next bombBox call would create a
        // new dialog.
        DialogUtil.dismiss(mCustomDialog);
        mCustomDialog = null;
    }
}
