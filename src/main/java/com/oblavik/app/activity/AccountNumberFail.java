/*
 * Shows the failure screen for a top-up or card-code order. newIntent packs the good type,
 * account, holder name and face value into extras; onCreate reads them back, and initView fills a
 * layout shared with AccountNumberSuccess, choosing the icon and labels by goodType. A fail-only
 * underlined link opens RelationMeActivity, and the title bar's left button leaves through
 * onBackPressed.
 */
package com.oblavik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.R;

/**
 * 充值号码失败界面
 */
public class AccountNumberFail extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the launching intent in onCreate and read only by initView.
     */
    private String name,faceValue,account;
    private int goodType;
    /**
     * Extra keys written by newIntent; onCreate reads the same keys as literal strings, so
     * changing a key here means changing it there too.
     */
    private static final String GOOD_TYPE = "good_type";
    private static final String ACCOUNT = "account";
    private static final String NAME = "name";
    private static final String FACEVALUE = "facevalue";

    private TextView tvName,title;
    private RelativeLayout layoutName;

    /**
     * 封装Intent
     */
    public static Intent newIntent(Context context, int good_type, String account,String name,String facevalue) {

        // Every value goes in as an extra, with null strings allowed; a null face value still
        // shows as "null元" because it is concatenated.
        Intent intent = new Intent(context, AccountNumberFail.class);
        intent.putExtra(ACCOUNT, account);
        intent.putExtra(NAME, name);
        intent.putExtra(FACEVALUE, facevalue);
        intent.putExtra(GOOD_TYPE, good_type);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the success layout, then initView reveals the fail-only hint_fail link and sets
        // failure wording.
        setContentView(R.layout.activity_account_number_success);
        loadTitleBar(true, "充值失败", null);

        name = getIntent().getStringExtra("name");
        faceValue = getIntent().getStringExtra("facevalue");
        account = getIntent().getStringExtra("account");
        // goodType defaults to -1 when the extra is absent; no case matches -1, so the views keep
        // their layout text and the title stays the one set above.
        goodType = getIntent().getIntExtra("good_type", -1);
        initView();
    }

    private void initView() {
        ImageView ivNumberIcon = (ImageView) findViewById(R.id.iv_number_icon);
        ImageView ivHintIcon = (ImageView) findViewById(R.id.hint_icon);
        TextView tvNumberTit = (TextView) findViewById(R.id.tv_number_tit);
        TextView tvNumberMoney = (TextView) findViewById(R.id.iv_number_money);
        TextView tvNumberNum = (TextView) findViewById(R.id.iv_number_num);
        TextView tvNumberNumber = (TextView) findViewById(R.id.iv_number_number);
        TextView tvHint = (TextView) findViewById(R.id.hint);
        TextView HintTitle = (TextView) findViewById(R.id.hint_title);
        TextView tvHintFail = (TextView) findViewById(R.id.hint_fail);
        tvHintFail.setVisibility(View.VISIBLE);
        // Underlines and anti-aliases the text so it reads as a link to the contact screen.
        tvHintFail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//加下划线
        tvHintFail.getPaint().setAntiAlias(true);//抗锯齿
        tvHintFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), RelationMeActivity.class));
            }
        });

        ivHintIcon.setImageResource(R.drawable.cat_icon_03);
        tvName = (TextView) findViewById(R.id.iv_name_value);
        layoutName = (RelativeLayout) findViewById(R.id.layout_name);
        title = (TextView) findViewById(R.id.left_btn);
        title.setOnClickListener(this);
        // 1006 and 1009 show Q-coin top-up, 1007 and 1010 phone credit, 1008 and 2008 card-code
        // sending, and 1005 Alipay top-up with the holder name row.
        switch (goodType) {

            case 1006://QQ充值

                ivNumberIcon.setImageResource(R.drawable.recharge02);
                tvNumberTit.setText("Q币充值");
                tvNumberMoney.setText(faceValue+"元");
                tvNumberNum.setText("充值QQ号码");
                tvNumberNumber.setText(account);
                tvHint.setText("请重新填写信息，如有疑问可");
                HintTitle.setText("抱歉，充值失败！");

                break;

            case 1007://手机充值
                ivNumberIcon.setImageResource(R.drawable.recharge03);
                tvNumberTit.setText("话费充值");
                tvNumberMoney.setText(faceValue+"元");
                tvNumberNum.setText("充值手机号");
                tvNumberNumber.setText(account);
                tvHint.setText("请重新填写信息，如有疑问可");
                HintTitle.setText("抱歉，充值失败！");

                break;

            case 1008:
            case 2008:
                // Calling loadTitleBar again replaces the title set in onCreate with a
                // sending-failed title for both card-code types.
                loadTitleBar(true, "发送失败", null);
                ivNumberIcon.setImageResource(R.drawable.recharge03);
                tvNumberTit.setText("卡密发送");
                tvNumberMoney.setText(faceValue+"元");
                tvNumberNum.setText("手机号");
                tvNumberNumber.setText(account);
                tvHint.setText("请重新填写信息，如有疑问可");
                HintTitle.setText("抱歉，发送失败！");

                break;

            case 1005://支付宝充值

                // Only the Alipay case shows the name row, because it is the only one that
                // displays the holder name.
                layoutName.setVisibility(View.VISIBLE);
                tvName.setText(name);
                ivNumberIcon.setImageResource(R.drawable.recharge04);
                tvNumberTit.setText("支付宝充值");
                tvNumberMoney.setText(faceValue+"元");
                tvNumberNum.setText("充值帐号");
                tvNumberNumber.setText(account);
                tvHint.setText("请重新填写信息，如有疑问可");
                HintTitle.setText("抱歉，充值失败！");

                break;
            case 1009:
                ivNumberIcon.setImageResource(R.drawable.recharge02);
                tvNumberTit.setText("Q币充值");
                tvNumberMoney.setText(faceValue+"元");
                tvNumberNum.setText("充值QQ号码");
                tvNumberNumber.setText(account);
                tvHint.setText("请重新填写信息，如有疑问可");
                HintTitle.setText("抱歉，充值失败！");

                break;
            case 1010:
                ivNumberIcon.setImageResource(R.drawable.recharge03);
                tvNumberTit.setText("话费充值");
                tvNumberMoney.setText(faceValue+"元");
                tvNumberNum.setText("充值手机号");
                tvNumberNumber.setText(account);
                tvHint.setText("请重新填写信息，如有疑问可");
                HintTitle.setText("抱歉，充值失败！");

                break;


        }
    }

    @Override
    public void onClick(View view) {
        // Only left_btn is registered with this listener, so it is the sole case.
        switch (view.getId()) {

            case R.id.left_btn:
                onBackPressed();
                break;

        }

    }
}
