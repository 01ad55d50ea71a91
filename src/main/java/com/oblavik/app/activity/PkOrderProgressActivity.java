/*
 * Shows the progress of one PK order: its log entries, a shipping-address line and a card for the
 * won period. onCreate reads the order id from the Intent, binds the views and calls afreshData.
 * afreshData either shows the no-network page or requests the order through PKImpl with the stored
 * token. The answer arrives through result, which fills info, the log adapter and the goods card.
 * info then lets a tap on the card open the period detail, and the no-network button retries
 * through afreshData.
 */
package com.oblavik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.adapter.QqOrderLogsAdapter;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IPK;
import com.oblavik.app.api.impl.PKImpl;
import com.oblavik.app.bean.OrderInfo;
import com.oblavik.app.bean.OrderLog;
import com.oblavik.app.bean.PeriodInfo;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.databinding.ActivityPkOrderProgressBinding;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PkOrderProgressActivity extends BaseActivity implements View.OnClickListener, IHttpResult {

    /**
     * Order id from the Intent, sent as the "id" request parameter.
     */
    private String orderId = "";
    private static final String ORDERID = "orderId";
    private RelativeLayout mNoNetPage;
    private ActivityPkOrderProgressBinding mBinding;

    private ImageLoader loader;

    private QqOrderLogsAdapter adapter;
    /**
     * Copied from the order info and handed to the log adapter together with the logs.
     */
    private int status;
    /**
     * Null until a successful reply arrives, so onClick checks it before opening the period
     * detail.
     */
    private OrderInfo info;

    public static Intent newIntent(Context context, String orderId) {
        Intent intent = new Intent(context, PkOrderProgressActivity.class);
        intent.putExtra(ORDERID, orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_pk_order_progress);
        loadTitleBar(true, "订单进度", null);
        loader = ImageLoader.getInstance();
        // Read before afreshData, which sends it in the request.
        orderId = getIntent().getStringExtra(ORDERID);
        // Must run before afreshData, which toggles mNoNetPage.
        initialView();
        afreshData();
    }

    /**
     * 点击刷新
     */
    public void afreshData() {
        // When offline, the content is hidden behind the retry page and no request is sent. When
        // online, the content is shown again and the order is fetched.
        if (!BaseApplication.getInstance().isNetworkAvailable()) {
            mNoNetPage.setVisibility(View.VISIBLE);
            mBinding.scrollView.setVisibility(View.GONE);
        } else {
            mNoNetPage.setVisibility(View.GONE);
            mBinding.scrollView.setVisibility(View.VISIBLE);
            getData(orderId);
        }

    }

    /**
     * 获取数据
     *
     * @param id
     */
    private void getData(String id) {
        // The progress toast shown here is hidden at the end of result, on both success and
        // failure.
        showProgressToast("正在加载...");
        IPK ipk = new PKImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        // The token is read from SystemPreferences on each request.
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        // This activity is the callback, so the reply comes back through result.
        ipk.getPkOrderInfo(params, this);
    }

    private void initialView() {


        mBinding.rlMyNewestGoods.setOnClickListener(this);

        mNoNetPage = (RelativeLayout) findViewById(R.id.no_net_page);

        Button btnBackHome = (Button) findViewById(R.id.no_net_btn);

        btnBackHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                afreshData();
            }
        });
        adapter = new QqOrderLogsAdapter(this);
        mBinding.lvPkProgress.setAdapter(adapter);

        TextView tvTitle = (TextView) findViewById(R.id.left_btn);
        // left_btn is handled in onClick as a back press.
        tvTitle.setOnClickListener(this);
    }

    /**
     * 最新揭晓商品
     *
     * @param picture
     * @param orderno
     * @param goodsName
     * @param luckyNo
     * @param publishTime
     * @param joinNum
     */
    private void setGoodData(String picture, String orderno,
                             String goodsName, String luckyNo, String publishTime, String joinNum) {

        // The picture path gets the image-host prefix. The tag comparison that follows skips
        // reloading a URL that is already shown.
        picture = HomeConfig.HOME_IMG_WEBSITE + picture;
        Object url = mBinding.imgNewestGoods.getTag();

        if (!picture.equals(url)) { // 图片不同
            mBinding.imgNewestGoods.setTag(picture);

            loader.displayImage(picture, mBinding.imgNewestGoods, BaseApplication
                    .getInstance().getListOptions(R.drawable.ic_default_item));
        }

        mBinding.tvPeriodNo.setText(String.format(this.getString(R.string.record_period_no), orderno));

        mBinding.tvNewestTitle.setText(goodsName);

        String str = "幸运号码：" + luckyNo;
        String str1 = "揭晓时间：" + publishTime;

        // 5 is the length of the prefix "幸运号码：", so only the lucky number gets the main colour.
        // The publish-time prefix below is also 5 characters long.
        SpannableString ssString = TextViewUtil.setForegroundColorSpan(str, 5,
                str.length(), getResources().getString(R.string.main_color));

        mBinding.tvLuckyNum.setText(ssString);

        ssString = TextViewUtil.setForegroundColorSpan(str1, 5, str1.length(),
                getResources().getString(R.string.txt_color_black));
        mBinding.tvNewestPublishTime.setText(ssString);

        mBinding.tvJoinNum.setText("参与人次：" + joinNum);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_my_newest_goods: // 最新揭晓

                // Before a reply arrives, or without period info, the tap does nothing.
                if (info != null && info.getPeriodInfo() != null) {
                    Intent intent = PkPeriodInfoDetailActivity.newIntent(PkOrderProgressActivity.this, info.getPeriodInfo().getGoods_id(), info.getPeriodInfo().getPeriod_id());
                    startActivity(intent);
                }
                break;

            case R.id.left_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void result(Object... paramVarArgs) {
        // Element 0 is the success flag. On success, element 1 is the request type and element 2
        // the data map; on failure, element 2 is read as the error message.
        boolean success = (Boolean) paramVarArgs[0];
        if (success) {
            int type = (Integer) paramVarArgs[1];
            Map<String, Object> data = (Map<String, Object>) paramVarArgs[2];

            // Only type 3 is handled, and replies of any other type are ignored.
            switch (type) {
                case 3: // PK订单详情
                    // A null or empty map leaves the screen as it was.
                    if (data != null && data.size() != 0) {
                        info = (OrderInfo) data.get("orderInfo");
                        status = info.getStatus();
                        // The address line is written only when ship info is present; otherwise
                        // tvAdsStatus keeps its earlier text.
                        if (info.getShipInfo() != null) {
                            mBinding.tvAdsStatus.setText(TextViewUtil.formatString(R.string.order_progress_address,info.getShipInfo().getTel()));
                        }
                        ArrayList<OrderLog> list = info.getOrderLogs();
                        adapter.setList(list);
                        adapter.setStatus(status);
                        mBinding.scrollView.setVisibility(View.VISIBLE);
                        PeriodInfo periodinfo = info.getPeriodInfo();
                        setGoodData(periodinfo.getGoods_picture(), periodinfo.getPeriod_no(),
                                periodinfo.getGoods_name(),
                                periodinfo.getLucky_code(),
                                periodinfo.getEnd_time(),
                                periodinfo.getUser_buy_num());

                    }

                    break;
                default:
                    break;
            }
        } else {

            // When offline, the generic network-error string is shown instead of the reply's
            // message.
            if (!BaseApplication.getInstance().isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(),
                        R.string.pull_to_refresh_network_error,
                        Toast.LENGTH_SHORT).show();
            } else {

                String errMsg = (String) paramVarArgs[2];
                Toast.makeText(getApplicationContext(), errMsg,
                        Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after both branches, closing the toast opened in getData.
        hideProgressToast();
    }
}
