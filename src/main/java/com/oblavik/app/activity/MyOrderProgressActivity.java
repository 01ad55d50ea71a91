/*
 * Shows the progress of one order: the launching Intent supplies the order id, status, goods kind
 * and flags, initialView builds and wires the layout once, and afreshData then sends the
 * order-detail, operator-list and card-password requests. Every reply, including the password
 * reply relayed from showCardPwd, comes back through result(Object...), which switches on the
 * integer in obj[1] and updates the shared fields info, status, operatorsBean, type and pos. User
 * actions (choosing an operator, confirming, revealing a password, confirming receipt, returning
 * from the share screen) send further requests whose replies re-enter result(). Closing the screen
 * reports what happened through distinct setResult codes.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.oblavik.app.adapter.KamiAdapter;
import com.oblavik.app.adapter.OperatorsAdapter;
import com.oblavik.app.adapter.OrderLogsAdapter;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IData;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IOrder;
import com.oblavik.app.api.IRecord;
import com.oblavik.app.api.impl.DataOperatorImpl;
import com.oblavik.app.api.impl.OrderImpl;
import com.oblavik.app.api.impl.RecordImpl;
import com.oblavik.app.bean.DeliveryInfo;
import com.oblavik.app.bean.KaMiBean;
import com.oblavik.app.bean.OperatorsBean;
import com.oblavik.app.bean.OrderInfo;
import com.oblavik.app.bean.OrderLog;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.customView.MyListView;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单进度
 */
public class MyOrderProgressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, KamiAdapter.IClick, OrderLogsAdapter.ILogsClick, IHttpResult {
    private TextView tvBackBtn;
    private RelativeLayout mNoNetPage;
    private RelativeLayout accountBox;
    private RelativeLayout explanation;
    private ListView kamiListView;
    Button btnDefinite;
    private LinearLayout oblavikBi;
    private TextView tvGoodsName;
    private TextView tvLuckyNo;
    private TextView tvPeriodNo;
    private TextView tvJoinNum;
    private TextView tvPublishTime;
    private ImageView imgGoods;
    private TextView cardTitl;
    private RelativeLayout layoutGoodsInfo;
    private LinearLayout layout1;
    private TextView oblavikTitle;
    private TextView tvCardTitle3;
    private View line3;
    private TextView tvDeliveryDetail;
    private ScrollView scroll;
    private TextView tvAdsInfo;
    private View adLine;
    private LinearLayout llAds;
    private TextView tvStatus;
    /**
     * Starts as the Intent's status (-1 when absent) and is overwritten by each order-detail
     * reply; case 5 and the initialView call in bombBox read whichever value was stored last.
     */
    int status;
    private LinearLayout linearCardPwdCaMi;
    private OperatorsAdapter operatorsAdapter;
    private OperatorsBean operatorsBean;
    private TextView cardOperators;
    /**
     * Mirrors operatorsBean.type; the confirm button and the case 4 reply compare it with "hgb" to
     * choose between the dialog-and-finish path and the plain submit path.
     */
    private String type;
    private LinearLayout checkAccountInfo;
    private String gId;
    private KamiAdapter mKamiAdapter;
    private TextView cardShowTime;
    /**
     * The empty-string defaults are replaced in onCreate by getStringExtra, which returns null
     * when the extra is absent.
     */
    private String period_id="";
    private String orderId="";
    private TextView raffTime;
    private MyListView lvDeliveryInfo; // 发货信息 list
    private OrderLogsAdapter adapter;
    private View mLayoutDelivery; // 快递信息布局
    private TextView tvDeliveryCompany; // 快递公司
    private TextView tvDeliveryNo; // 快递单号

    /**
     * Keeps the value 1 when the Intent has no isVirtualGoods extra, and that value falls into the
     * delivery-goods branches of initialView and result().
     */
    int isVirtualGoods =1;  //商品类型：2 账户充值，3 充值卡/伙购币，其他为需配送的商品
    /**
     * -1 when the Intent has no payValue; certainHint then shows the generic exchange text instead
     * of a count.
     */
    private int payValue;  //可兑换的伙购币数量
    private int allowShare;
    /**
     * When true, getData and submitGoods call the act variants, the lucky number is hidden, and
     * the goods-detail and instructions clicks do nothing.
     */
    private boolean isAct = false;
    /**
     * Set after a successful receipt confirmation (case 10); onBackPressed then finishes with
     * result code 33.
     */
    private boolean isReceipt = false;
    /**
     * Set when the share screen returns 22; it takes precedence over isReceipt in onBackPressed
     * and yields result code 33333.
     */
    private boolean isShaiDan = false;
    /**
     * Last order detail from case 3 or 9; the goods-row click reads its period id, so it is null
     * until the first such reply.
     */
    private OrderInfo info ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder_progress);

        loadTitleBar(true, "订单进度", null);
        // Each missing extra falls back to the second argument: false, the field default 1, -1, -1
        // and -1.
        isAct=getIntent().getBooleanExtra("isAct",false);
        isVirtualGoods = getIntent().getIntExtra("isVirtualGoods",isVirtualGoods);
        orderId=getIntent().getStringExtra("orderId");
        status = getIntent().getIntExtra("status", -1);
        period_id = getIntent().getStringExtra("period_id");
        payValue = getIntent().getIntExtra("payValue",-1);
        allowShare = getIntent().getIntExtra("allowShare",-1);
        // Must run before afreshData, because afreshData toggles mNoNetPage and accountBox, which
        // are only assigned inside initialView.
        initialView(status);

        afreshData();
    }


    /**
     * 刷新全部内容
     */
    public void afreshData() {
        // Offline, only the no-network page is shown and no request is sent; its retry button
        // calls this method again.
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mNoNetPage.setVisibility(View.VISIBLE);
            accountBox.setVisibility(View.GONE);
        } else {
            mNoNetPage.setVisibility(View.GONE);
            accountBox.setVisibility(View.VISIBLE);

            // The three requests go out together and their replies may arrive in any order, each
            // handled by its own case in result(); the operator and card-password requests are
            // sent whatever the goods kind.
            getData(orderId);
            getOperators();
            getCardPwdCaMi();

        }
    }

    /**
     * 初始化 View
     */
    @SuppressWarnings("deprecation")
    final void initialView(int status) {
        // Looks up the views and attaches listeners; besides onCreate, both bombBox buttons can
        // call it again, and each call creates new OrderLogsAdapter, OperatorsAdapter and
        // KamiAdapter instances and re-applies the layout for the given status.
        tvBackBtn = (TextView) findViewById(R.id.left_btn);
        tvBackBtn.setOnClickListener(this);

        scroll = (ScrollView) findViewById(R.id.scrollView1);
        layout1 = (LinearLayout)findViewById(R.id.layout_1);

        tvAdsInfo = (TextView) findViewById(R.id.tv_ads);
        llAds = (LinearLayout) findViewById(R.id.ll_ads);
        adLine = findViewById(R.id.ads_line);
        tvStatus = (TextView) findViewById(R.id.tv_ads_status);
        tvGoodsName = (TextView) findViewById(R.id.tv_newest_title);
        tvLuckyNo = (TextView) findViewById(R.id.tv_lucky_num);
        tvPeriodNo = (TextView) findViewById(R.id.tv_period_no);
        tvJoinNum = (TextView) findViewById(R.id.tv_join_num);
        tvPublishTime = (TextView) findViewById(R.id.tv_newest_publish_time);
        imgGoods = (ImageView) findViewById(R.id.img_newest_goods);
        lvDeliveryInfo = (MyListView) findViewById(R.id.lv_delivery_info);
        mLayoutDelivery = findViewById(R.id.layout_deliveryInfo);
        // Stays hidden until processDeliveryInfo finds a company or a tracking number.
        mLayoutDelivery.setVisibility(View.GONE);
        tvDeliveryCompany = (TextView) findViewById(R.id.tv_delivery_company);
        tvDeliveryNo = (TextView) findViewById(R.id.tv_delivery_no);
        adapter = new OrderLogsAdapter(this);
        adapter.adapterClick(this);
        lvDeliveryInfo.setAdapter(adapter);
        // The switch has only a default branch, so every status takes this path; the
        // status-specific choices are the if-chains inside.
        switch (status) {
            default:
                ((LinearLayout) findViewById(R.id.rl_my_newest_goods))
                        .setOnClickListener(this);

                final View cardPwd = (View) findViewById(R.id.card_pwd);
                raffTime = (TextView)cardPwd.findViewById(R.id.tv_card_pwd_time);
                ListView lvCardPwd = (ListView) findViewById(R.id.lv_card_pwd);
                operatorsAdapter = new OperatorsAdapter(MyOrderProgressActivity.this);
                operatorsAdapter.setPayValue(payValue);
                // Highlights row 0, matching case 2 of result(), which pre-selects element 0 as
                // operatorsBean so the button works without a tap.
                operatorsAdapter.selectIndex = 0;
                lvCardPwd.setAdapter(operatorsAdapter);
                lvCardPwd.setOnItemClickListener(this);
                linearCardPwdCaMi = (LinearLayout) findViewById(R.id.tv_card_pwd_cami);
                ((TextView) findViewById(R.id.kami_instructions))
                        .setOnClickListener(this);

                cardTitl = (TextView) findViewById(R.id.card_title);
                kamiListView = (ListView) findViewById(R.id.kami_listview);
                mKamiAdapter = new KamiAdapter(MyOrderProgressActivity.this);
                kamiListView.setAdapter(mKamiAdapter);
                mKamiAdapter.adapterClick(this);
                cardShowTime = (TextView) findViewById(R.id.card_show_time);

                oblavikBi = (LinearLayout) findViewById(R.id.oblavik_currency);
                oblavikTitle = (TextView) findViewById(R.id.oblavik_title);
                checkAccountInfo = (LinearLayout) findViewById(R.id.check_account_info);
                checkAccountInfo.setOnClickListener(this);
                explanation = (RelativeLayout) findViewById(R.id.kami_explanation);

                btnDefinite = (Button) findViewById(R.id.btn_card_definite);
                btnDefinite.setOnClickListener(this);
                cardOperators = (TextView) findViewById(R.id.tv_card_operators);

                ImageView img_flag2 = (ImageView)findViewById(R.id.img_flag2);
                ImageView img_flag3 = (ImageView)findViewById(R.id.img_flag3);

                TextView tv_card_pwd_title2 = (TextView)findViewById(R.id.tv_card_pwd_title2);
                tvCardTitle3 = (TextView)findViewById(R.id.tv_card_pwd_title3);
                line3 = findViewById(R.id.line3);

                tvDeliveryDetail = (TextView)findViewById(R.id.tv_delivery_detail);
                tvDeliveryDetail.setOnClickListener(this);

                // Only kind 3 gets the card/currency section; kind 2 and all other values get the
                // delivery log list.
                if (isVirtualGoods == 3) {  //充值卡、伙购币
                    lvDeliveryInfo.setVisibility(View.GONE);
                    cardPwd.setVisibility(View.VISIBLE);

                    // Status 0 means no operator has been chosen yet: the operator list and
                    // confirm button are shown, step two is drawn in orange and step three in
                    // grey.
                    if (status == 0) {
                        lvCardPwd.setVisibility(View.VISIBLE);
                        btnDefinite.setVisibility(View.VISIBLE);
                        cardOperators.setVisibility(View.GONE);

                        img_flag2.setImageResource(R.drawable.goods_04);
                        img_flag3.setImageResource(R.drawable.goods_04_pre);
                        tv_card_pwd_title2.setTextColor(Color.parseColor("#fe500b"));
                        tvCardTitle3.setTextColor(Color.parseColor("#cccccc"));

                        linearCardPwdCaMi.setVisibility(View.GONE);
                        line3.setVisibility(View.INVISIBLE);
                    }else if(status == 1 ||status ==4 ||status ==8){
                        lvCardPwd.setVisibility(View.GONE);
                        btnDefinite.setVisibility(View.GONE);
                        cardOperators.setVisibility(View.VISIBLE);

                        img_flag2.setImageResource(R.drawable.goods_04_pre);
                        img_flag3.setImageResource(R.drawable.goods_04);

                        tvCardTitle3.setTextColor(Color.parseColor("#fe500b"));
                        tv_card_pwd_title2.setTextColor(Color.parseColor("#333333"));

                        linearCardPwdCaMi.setVisibility(View.VISIBLE);
                    }

                }else{  //需配送的商品
                    lvDeliveryInfo.setVisibility(View.VISIBLE);
                    cardPwd.setVisibility(View.GONE);
                    tvStatus.setText("配送信息：");

                }

                layoutGoodsInfo = (RelativeLayout) findViewById(R.id.layout_goods_info);
                // The act layout uses raw pixel values, since setPadding and setMargins take
                // pixels, not dp.
                if (isAct) {
                    layoutGoodsInfo.setPadding(20, 58, 20, 58);
                    tvLuckyNo.setVisibility(View.GONE);
                    layout1.setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    linearParams.setMargins(0,26,0,0);
                    tvPublishTime.setLayoutParams(linearParams);
                }
                accountBox = (RelativeLayout) findViewById(R.id.myorder_progress_box);
                mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
                ((Button) findViewById(R.id.no_net_btn))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                afreshData();
                            }
                        });
                break;
        }
    }

    /**
     * 获取订单信息
     */
    private void getData(String orderId) {
        // The id and token go to the normal or act order-detail call depending on isAct; cases 3
        // and 9 of result() both parse an orderInfo entry from such replies.
        showProgressToast("正在加载...");
        IOrder iOrder = new OrderImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", orderId);
        // The stored token is cast to String; the same lookup is repeated in every request method
        // below.
        params.put("token", (String) SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        if(!isAct) {
            iOrder.getOrderInfo(params, this);
        }else {
            iOrder.getActOrdeInfo(params,MyOrderProgressActivity.this);
        }
    }

    /**
     * 获取运营商
     */
    final void getOperators() {
        IData iData = new DataOperatorImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        // The operator-list request always sends source "4"; the reply fills the operator list in
        // case 2.
        params.put("source", "4");
        iData.getOperatorList(params, this);
    }

    /**
     * 提交兑换信息
     */
    final void submitOperators() {
        // Relies on operatorsBean being non-null; both callers are reached only after the confirm
        // button's null check.
        showProgressToast("正在加载...");
        IRecord iRecord = new RecordImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", orderId);
        params.put("type", operatorsBean.type);
        params.put("token", (String) SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iRecord.getCardOperators(params, this);
    }

    /**
     * 获取卡密
     */
    final void getCardPwdCaMi() {
        // Sends only the order id and token; case 5 of result() fills the card list and the
        // exchange text from the reply.
        IRecord iRecord = new RecordImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", orderId);
        params.put("token", (String) SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        iRecord.getCardPwdCaMi(params, this);
    }

    /**
     * 确定收货
     */
    private void submitGoods() {
        // Without a logged-in user the login screen opens and no request or progress toast is
        // started.
        if (BaseApplication.getInstance().user == null) {
            startActivity(new Intent(mContext, UserLoginActivity.class));
        } else {
            showProgressToast("正在确认...");
            IRecord iRecord = new RecordImpl();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("token", (String) SystemPreferences.getString(HomeConfig.KEY_TOKEN));
            params.put("id", orderId);
            // isAct chooses between the two receipt calls, matching the split in getData.
            if(!isAct) {
                iRecord.submitGoods(params, this);
            }else {
                iRecord.actSubmitGoods(params,this);
            }
        }
    }


    @Override
    public void showCardPwd(int pos) {
        // Kept so the type 6 reply knows which row gets the password. Each reply restores the row
        // of its own request before it is handled.
        this.pos = pos;
        // Captured as a final local so the anonymous callback can restore the row even if another
        // tap has changed pos meanwhile; for example, rows 1 and 2 tapped quickly each write their
        // own password back.
        final int row = pos;
        showProgressToast("正在加载...");
        IRecord iRecord = new RecordImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        // The request id is the id of the KaMiBean at that row of the current KamiAdapter list.
        params.put("id", ((KaMiBean) mKamiAdapter.getList().get(pos)).id);
        params.put("token", (String) SystemPreferences
                .getString(HomeConfig.KEY_TOKEN));
        iRecord.showCardPwdCaMi(params, new IHttpResult() {
            @Override
            public void result(Object... obj) {
                MyOrderProgressActivity.this.pos = row;
                // Delegating to result() routes the reply through case 6 and the shared failure
                // handling and hideProgressToast.
                MyOrderProgressActivity.this.result(obj);
            }
        });
    }

    public int pos;
    @Override
    public void onClick(View v) {
        // The default label is first, but Java still matches the specific cases; unknown ids do
        // nothing.
        switch (v.getId()) {
            default:
                break;
            case R.id.kami_instructions: // 卡密储值说明
                // In act mode the instructions click is ignored; gId comes from the last case 3
                // reply and is null before it.
                if(!isAct) {
                    showProgressToast("正在加载...");
                    startActivity(new Intent(getApplicationContext(),
                            GoodsInfo_TextImgActivity.class).putExtra("gId", gId));
                }
                break;
            case R.id.rl_my_newest_goods: // 进入商品详情界面
                if(!isAct) {
                    Intent intent = new Intent(getApplicationContext(),
                            GoodsInfoActivity.class);
                    // Opens the goods page for this order's period using the period id from info.
                    intent.putExtra("pId", info.getPeriodInfo().getPeriod_id());
                    intent.putExtra("status", 2);
                    startActivity(intent);
                }
                break;
            case R.id.tv_delivery_detail:
                startActivity(DeliveryDetailActivity.newIntent(this,orderId));
                break;
            case R.id.btn_card_definite:
                // Disabled to block repeat submits; it is re-enabled when no operator is chosen,
                // by one dialog button, after every case 4 reply, on a failed card-password reply,
                // and on any failed request.
                btnDefinite.setEnabled(false);
                if (operatorsBean == null) {
                    Toast.makeText(mContext, "请选择充值卡类型", Toast.LENGTH_SHORT).show();
                    btnDefinite.setEnabled(true);
                } else {
                    // type follows the selected operator, including the default first operator
                    // from result() type 2.
                    if ("hgb".equals(type)) {
                        certainHint();
                    }else{
                        submitOperators();
                    }
                }
                break;
            case R.id.check_account_info: // 点击进入账户明细界面
                if (BaseApplication.getInstance().user == null) {
                    startActivity(new Intent(MyOrderProgressActivity.this, UserLoginActivity.class));
                } else {
                    // Request code 1 is not handled in onActivityResult, so returning from the
                    // account details page triggers nothing here.
                    startActivityForResult(new Intent(MyOrderProgressActivity.this, MyAccountDetailsActivity.class),1);
                }
                break;
            case R.id.left_btn: // 点击左侧按钮返回
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Share-post success outranks receipt success; with neither flag, the default back
        // handling keeps any code set earlier by setResult, such as 333 or 333333.
        if(isShaiDan){
            setResult(33333);
            finish();
        }else {
            if(isReceipt) {
                setResult(33);
                finish();
            }else{
                super.onBackPressed();
            }
        }
    }

    /**
     * 列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Keeps the tapped operator and its type for submitOperators, then redraws so only that
        // row shows as selected.
        operatorsBean = (OperatorsBean) operatorsAdapter.getList().get(position);
        type = operatorsBean.type;
        operatorsAdapter.selectIndex = position;
        operatorsAdapter.notifyDataSetChanged();

    }

    /**
     * 根据 IHttpResult 回调标志数判断回调类型
     */
    @Override
    public void result(Object... obj) {
        // obj[0] is the success flag; on success obj[1] is the reply type and obj[2] a data map,
        // on failure obj[2] is the message text.
        Boolean checkStatus = (Boolean) obj[0];
        if (checkStatus) {
            int TYPE = (Integer) obj[1];
            Map<String, Object> datasMap = (Map<String, Object>) obj[2];
            switch (TYPE) {
                case 2: // 获取运营商列表
                    // An empty or null map leaves the operator list and selection unchanged.
                    if (datasMap != null && datasMap.size() != 0) {
                        ArrayList<OperatorsBean> operatorsList = (ArrayList<OperatorsBean>) datasMap.get("operatorsList");
                        operatorsAdapter.setList(operatorsList);
                        if (operatorsAdapter.getList() != null
                                && operatorsAdapter.getList().size() != 0) {
                            // Pre-selects the first operator to match selectIndex 0 set in
                            // initialView.
                            operatorsBean = (OperatorsBean) operatorsAdapter.getList().get(0);
                            type = operatorsBean.type;
                        }
                    }
                    break;
                case 3: // 获取订单详情
                    if (datasMap != null && datasMap.size() != 0) {
                        info = (OrderInfo) datasMap.get("orderInfo");
                        // The new status also drives adapter.setStatus below and the text choice
                        // in case 5.
                        status = info.getStatus();
                        String addr = "";
                        // Kind 2 shows the account as the address, kind 3 hides the address rows
                        // and fills the draw time, and other kinds build name, phone, area and
                        // address on two lines.
                        if(isVirtualGoods==2){
                            addr = info.getAddressInfo().getAccount();
                            tvAdsInfo.setVisibility(View.VISIBLE);
                            adLine.setVisibility(View.VISIBLE);
                            llAds.setVisibility(View.VISIBLE);
                        }else if (isVirtualGoods==3){
                            tvAdsInfo.setVisibility(View.GONE);
                            adLine.setVisibility(View.GONE);
                            llAds.setVisibility(View.GONE);
                            if(status==0) {
                                // Colors the last five characters: the label has 10 characters, so
                                // the span runs from 5 to 10 and covers 选择运营商.
                                tvStatus.setText(TextViewUtil
                                        .setForegroundColorSpanAndSize("商品状态：选择运营商",
                                                "商品状态：选择运营商".length() - 5,
                                                "商品状态：选择运营商".length(), "#fe500b",
                                                ResourceUtils.sp2px(mContext, 12)));
                            }

                            String raff_time= info.getPeriodInfo().getRaff_time();

                            // 去掉时间中最后一个 "." 之后的部分
                            int i = raff_time.lastIndexOf(".");
                            // For example "12:30:45.123" becomes "12:30:45"; a time without a dot
                            // is left as is.
                            if(i!=-1) {
                                raff_time = raff_time.substring(0,i);
                            }

                            raffTime.setText(raff_time);
                        }else {
                            addr = info.getShipInfo().getUsername() + " " + info.getShipInfo().getTel() + "\n" + info.getShipInfo().getArea() + " " + info.getShipInfo().getAddr();
                            tvAdsInfo.setVisibility(View.VISIBLE);
                            adLine.setVisibility(View.VISIBLE);
                            llAds.setVisibility(View.VISIBLE);
                        }
                        // Type 2 checks the account itself; other types check the ship-info
                        // username.
                        tvAdsInfo
                                .setText(TextUtils.isEmpty(isVirtualGoods == 2 ? addr : info.getShipInfo().getUsername()) ? "未填写收货地址！"
                                        : addr);
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        String goodsImg = HomeConfig.HOME_IMG_WEBSITE
                                + info.getPeriodInfo().getGoods_picture();
                        // The URL is stored as the view's tag so a reload with the same picture
                        // does not fetch it again.
                        if (!goodsImg.equals(imgGoods.getTag())) {
                            imgGoods.setTag(goodsImg);
                            imageLoader.displayImage(goodsImg, imgGoods, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
                        }
                        tvGoodsName.setText(info.getPeriodInfo().getGoods_name());
                        String luckyNo = "幸运号码：" + info.getPeriodInfo().getLucky_code();
                        String publishTime = "揭晓时间：" + info.getPeriodInfo().getRaff_time();
                        // Offset 5 skips the five-character label 幸运号码：, so only the code itself
                        // is colored; the publish time below uses the same offset for its
                        // five-character label.
                        tvLuckyNo.setText(TextViewUtil.setForegroundColorSpan(luckyNo, 5, luckyNo.length(), getResources().getString(R.string.main_color)));
                        tvPublishTime.setText(TextViewUtil.setForegroundColorSpan(publishTime, 5, publishTime.length(), getResources().getString(R.string.txt_color_black)));
                        tvJoinNum.setText("参与人次：" + info.getPeriodInfo().getUser_buy_num());
                        tvPeriodNo.setText(TextViewUtil.formatString(mContext, R.string.record_period_no, info.getPeriodInfo().getPeriod_no()));
                        ArrayList<OrderLog> orderLogs = info.getOrderLogs();
                        adapter.setList(orderLogs);
                        adapter.setStatus(status);

                        scroll.setVisibility(View.VISIBLE);

                        // Stored for the instructions click, which passes it on as gId.
                        gId = info.getPeriodInfo().getGoods_id();

                        // 快递信息
                        processDeliveryInfo(info.getDeliveryInfo());
                    }
                    break;
                case 4: // 确定兑换类型
                    // A successful exchange reloads the order; the "hgb" type then finishes with
                    // code 3333 and a toast, while other types, and any failure, show bombBox
                    // unless the screen is already finishing.
                    Boolean isCheck = (Boolean) datasMap.get("isCheck");
                    if(isCheck) {
                        getData(orderId);
                        if ("hgb".equals(type)) {
                            setResult(3333);
                            finish();
                            Toast.makeText(mContext, "兑换成功", Toast.LENGTH_SHORT).show();
                        } else {
                            if(!isFinishing()) {
                                bombBox(isCheck);
                            }
                        }
                    }else{
                        if(!isFinishing()) {
                            bombBox(isCheck);
                        }
                    }
                    // Re-enabled in every case 4 outcome, including the finishing path.
                    btnDefinite.setEnabled(true);
                    break;
                case 5: //获取卡密
                    if (datasMap != null && datasMap.size() != 0) {
                        Boolean check = (Boolean) datasMap.get("isCheck");
                        if (check) {  //获取卡密 成功
                            ArrayList<KaMiBean> kaMi = (ArrayList<KaMiBean>) datasMap.get("kaMi");
                            if (kaMi != null && kaMi.size() != 0) {
                                cardShowTime.setText(kaMi.get(0).time);
                                // The first card's face value and time stand for the whole list;
                                // for example three cards of face value 50 give 您获得3张50元话费充值卡.
                                cardTitl.setText("您获得" + kaMi.size() + "张" + kaMi.get(0).parvalue + "元话费充值卡");
                                mKamiAdapter.setList(kaMi);
                            }
                            //伙购币
                            oblavikTitle.setText("您已成功兑换"+payValue+"个伙购币，请到账户明细页面查看余额。");

                            String operator = (String) datasMap.get("type");
                            // The reply's type text decides between the currency view and the card
                            // list; the two branches show and hide opposite sets of views.
                            if ("伙购币".equals(operator)) {
                                cardOperators.setText("已选择：兑换"+operator);
                                oblavikBi.setVisibility(View.VISIBLE);
                                tvCardTitle3.setText("兑换成功");

                                cardTitl.setVisibility(View.GONE);
                                explanation.setVisibility(View.GONE);
                                kamiListView.setVisibility(View.GONE);

                                // The label has 11 characters, so the span 5 to 11 colors the last
                                // six, 已兑换伙购币.
                                tvStatus.setText(TextViewUtil
                                        .setForegroundColorSpanAndSize("商品状态：已兑换伙购币",
                                                "商品状态：已兑换伙购币".length() - 6,
                                                "商品状态：已兑换伙购币".length(), "#fe500b",
                                                ResourceUtils.sp2px(mContext, 12)));
                            } else {
                                oblavikBi.setVisibility(View.GONE);
                                cardOperators.setText("已选择：" + operator);

                                cardTitl.setVisibility(View.VISIBLE);
                                explanation.setVisibility(View.VISIBLE);
                                kamiListView.setVisibility(View.VISIBLE);

                                // status here is whichever value was stored last, the Intent's or
                                // the latest order-detail reply's, since the replies can arrive in
                                // either order.
                                if(status==0) {
                                    tvCardTitle3.setText("等待商品派发");
                                }else{
                                    tvCardTitle3.setText("卡密已派发");
                                    tvCardTitle3.setTextColor(Color.parseColor("#33bb00"));
                                }
                                if(isVirtualGoods==3) {
                                    tvStatus.setText(TextViewUtil
                                            .setForegroundColorSpanAndSize(
                                                    "商品状态：卡密已发放",
                                                    "商品状态：卡密已发放".length() - 5,
                                                    "商品状态：卡密已发放".length(),
                                                    "#fe500b",
                                                    ResourceUtils.sp2px(mContext, 12)
                                            )
                                    );
                                }
                            }
                        }else{
                            // A failed card fetch re-enables the confirm button so the user can
                            // try again.
                            btnDefinite.setEnabled(true);  //获取卡密 失败
                        }
                    }
                    break;
                case 6: //查看密码
                    if (datasMap != null && datasMap.size() != 0) {
                        Boolean isCheck6 = (Boolean) datasMap.get("isCheck");
                        if (isCheck6) {
                            // Writes the revealed password into the row restored by showCardPwd,
                            // redraws, and sets code 333333 for the caller.
                            String showPwd = (String) datasMap.get("result");
                            ((KaMiBean) mKamiAdapter.getList().get(pos)).pwd = showPwd;
                            mKamiAdapter.notifyDataSetChanged();

                            setResult(333333);
                        }
                    }
                    break;
                case 9: // 获取订单详情
                    if (datasMap != null && datasMap.size() != 0) {
                        // Parallels case 3 but reads productInfo and the zero-buy picture base,
                        // joins the address on one line with spaces, and leaves the lucky number,
                        // period and join count untouched.
                        info = (OrderInfo) datasMap.get("orderInfo");
                        status = info.getStatus();
                        String address = info.getShipInfo().getUsername() + " " + info.getShipInfo().getTel() + " " + info.getShipInfo().getArea() + " " + info.getShipInfo().getAddr();
                        tvAdsInfo.setVisibility(View.VISIBLE);
                        adLine.setVisibility(View.VISIBLE);
                        llAds.setVisibility(View.VISIBLE);
                        tvAdsInfo
                                .setText(TextUtils.isEmpty(info.getShipInfo().getUsername()) ? "未填写收货地址！"
                                        : address);
                        ImageLoader imageLoader9 = ImageLoader.getInstance();
                        String goodsImg9 = HomeConfig.HOME_IMG_WEBSITE_OF_ZERO_BUY
                                + info.getProductInfo().getPicture();
                        if (!goodsImg9.equals(imgGoods.getTag())) {
                            imgGoods.setTag(goodsImg9);
                            imageLoader9.displayImage(goodsImg9, imgGoods, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
                        }
                        String goodsName = info.getProductInfo().getName();
                        tvGoodsName.setText(goodsName);
                        // Offset 5 skips the five-character label 获奖时间： before coloring.
                        String luckyNo10 = "获奖时间：" + info.getProductInfo().getRaff_time();
                        tvPublishTime.setText(TextViewUtil.setForegroundColorSpan(luckyNo10, 5, luckyNo10.length(), getResources().getString(R.string.txt_color_black)));
                        ArrayList<OrderLog> orderLogs10 = info.getOrderLogs();
                        adapter.setList(orderLogs10);
                        adapter.setStatus(status);
                        scroll.setVisibility(View.VISIBLE);

                        // 快递信息
                        processDeliveryInfo(info.getDeliveryInfo());
                    }
                    break;
                case 10: //确定收货后收货回调
                    // On success the order is reloaded and the receipt flag replaces the share
                    // flag; the server message is shown either way.
                    Boolean isSubmitSuc = (Boolean) datasMap.get("isSubmitSuc");
                    String msg = (String) datasMap.get("msg");
                    if(isSubmitSuc){
                        getData(orderId);
                        isReceipt = true;
                        isShaiDan = false;
                    }
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            // Offline failures show a generic network message; otherwise obj[2] carries the
            // server's message.
            if(!BaseApplication.getInstance().isNetworkAvailable()) {
                Toast.makeText(mContext, R.string.pull_to_refresh_network_error,Toast.LENGTH_SHORT).show();
            }else{
                String msg = (String) obj[2];
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
            // Any failed request re-enables the confirm button.
            btnDefinite.setEnabled(true);
        }
        // Runs for every reply, including ones whose request started no progress toast.
        hideProgressToast();
    }

    /**
     * 发货信息处理
     * @param deliveryInfo
     */
    private void processDeliveryInfo(DeliveryInfo deliveryInfo) {
        // The block is hidden when the info is null or both fields are empty; if only one is
        // present both rows show, the other formatted with its empty value.
        if (deliveryInfo == null) {
            mLayoutDelivery.setVisibility(View.GONE);
        }else {
            final String company = deliveryInfo.getCompany();
            final String no = deliveryInfo.getNo();

            if (TextUtils.isEmpty(company) && TextUtils.isEmpty(no)) {
                mLayoutDelivery.setVisibility(View.GONE);
            }else {
                mLayoutDelivery.setVisibility(View.VISIBLE);

                tvDeliveryCompany.setText(TextViewUtil.formatString(this, R.string.delivery_company, company));
                tvDeliveryNo.setText(TextViewUtil.formatString(this, R.string.delivery_no, no));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the share screen started from adapterClick; result 22 reloads the
        // order and makes back return 33333.
        if (requestCode == 2 && resultCode == 22) {
            getData(orderId);
            isReceipt = false;
            isShaiDan = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    private void certainHint(){
        // With payValue -1 the dialog shows the generic exchange text; otherwise it names the
        // count, for example 10 gives 你将得到10个伙购币.
        String certainContent = "";
        if(payValue!=-1){
            certainContent = "你将得到"+payValue+"个伙购币";
        }else{
            certainContent = "换取等价伙购币";
        }

        // The dialog is created with 取消 as the first button text and 确定 as the second.
        final CustomDialog dialog = backHintDialog(mContext, Effectstype.Fadein, null, certainContent, 300, "取消", "确定");
        // The listener given to setConfirmClick only dismisses and re-enables the button, while
        // the one given to setCancelClick dismisses and submits the exchange.
        dialog.setConfirmClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                btnDefinite.setEnabled(true);
            }
        }).setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitOperators();
            }
        });
    }


    public void bombBox(final Boolean isCheck) {
        // Shows the dispatch outcome in a custom view with empty button texts and no outside-touch
        // cancel; both outcomes share the same view and differ only in texts, icon and link
        // visibility.
        final CustomDialog customDialog = CustomDialog.getInstance(MyOrderProgressActivity.this);
        View conentView = View.inflate(mContext, R.layout.popwindow_operators_check, null);

        customDialog.hideHorLine();
        customDialog.withTitle(null)
                .withTitleColor(getResources().getColor(R.color.new_text_666666))
                .withDividerColor(getResources().getColor(R.color.light_gray))
                .withMessage(null)
                .withMessageColor(getResources().getColor(R.color.new_text_666666))
                .withDialogColor(getResources().getColor(R.color.white))
                .isCancelableOnTouchOutside(false)
                .withDuration(300)
                .withEffect(Effectstype.Fadein)
                .withButton1Text("")
                .withButton2Text("")
                .setCustomView(conentView, this)
                .show();

        TextView tvPopwindowOperatorsPrompt = (TextView) conentView.findViewById(R.id.tv_popwindow_operators_prompt);
        TextView tvPopwindowOperatorsPrompt2 = (TextView) conentView.findViewById(R.id.tv_popwindow_operators_prompt2);
        TextView relation_me = (TextView) conentView.findViewById(R.id.relation_me);
        // Underlines the contact link text.
        relation_me.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        relation_me.getPaint().setAntiAlias(true);

        Button btnPopwindowOperators = (Button) conentView.findViewById(R.id.btn_popwindow_operators); //立即查看/重新派发
        ImageView btnOperatorsPhoto = (ImageView) conentView.findViewById(R.id.btn_operators_photo);
        ImageView iv_icon = (ImageView) conentView.findViewById(R.id.iv_icon);
        // The close icon always refetches operators and card passwords and rebuilds the view,
        // whatever the outcome.
        btnOperatorsPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                getOperators();         //获取运营商
                getCardPwdCaMi();      //获取卡密
                initialView(status);
            }
        });

        btnPopwindowOperators.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main button refetches and rebuilds, and sets result 333, only after a
                // success; after a failure it just closes the dialog.
                if (isCheck) {
                    getOperators();         //获取运营商
                    getCardPwdCaMi();      //获取卡密
                    initialView(status);
                    setResult(333);
                }
                customDialog.dismiss();
            }
        });

        if (isCheck) {
            tvPopwindowOperatorsPrompt.setText("派送成功");
            tvPopwindowOperatorsPrompt2.setText("您的充值卡已派发成功，可以前往充值啦~");
            iv_icon.setImageResource(R.drawable.cat_icon_02);
            relation_me.setVisibility(View.GONE);
            btnPopwindowOperators.setText("立即查看");
        } else {
            tvPopwindowOperatorsPrompt.setText("抱歉，派发失败！");
            tvPopwindowOperatorsPrompt2.setText("请点击重新派发，如有疑问可");
            relation_me.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(R.drawable.cat_icon_03);
            btnPopwindowOperators.setText("重新派发");
        }

        relation_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), RelationMeActivity.class));
            }
        });
    }

    /**
     * 确认收货/晒单界面
     * @param status
     */
    @Override
    public void adapterClick(int status) {
        // Status 4 confirms receipt; status 5 opens the share screen with request code 2, handled
        // in onActivityResult; other values are ignored.
        if (status == 4) {
            submitGoods();
        } else if (status == 5) {
            startActivityForResult(new Intent(getApplicationContext(),
                    ShaiDanPublishActivity.class).putExtra("periodId", period_id).putExtra("orderId",orderId), 2);
        }
    }

}
