/*
 * Shows the success screen for a top-up or card-code order, reached through newIntent, which packs
 * the good type, account, holder name and face value into extras. onCreate reads them back, picks
 * the title from goodType, and initView fills the shared result layout, showing the status row and
 * "order placed" wording for pending types and "top-up done" wording for 1009 and 1010. Leaving by
 * back or the title bar button always sets RESULT_OK first.
 */
package com.oblavik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.R;

/**
 * 充值号码成功界面
 */
public class AccountNumberSuccess extends BaseActivity implements View.OnClickListener {

    private String name, faceValue, account;
    private int goodType;
    /**
     * The same keys are used by newIntent to write extras and by onCreate to read them, so each
     * key has one source.
     */
    private static final String GOOD_TYPE = "good_type";
    private static final String ACCOUNT = "account";
    private static final String NAME = "name";
    private static final String FACEVALUE = "facevalue";

    private TextView tvName, tvTitle, tvBack;
    private RelativeLayout layoutName;
    private RelativeLayout layoutStatus;


    /**
     * 封装Intent
     */
    public static Intent newIntent(Context context, int good_type, String account, String name, String facevalue) {

        // Every value goes in as an extra, with null strings allowed; a null face value shows as
        // "null元" on screen.
        Intent intent = new Intent(context, AccountNumberSuccess.class);
        intent.putExtra(ACCOUNT, account);
        intent.putExtra(NAME, name);
        intent.putExtra(FACEVALUE, facevalue);
        intent.putExtra(GOOD_TYPE, good_type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_number_success);
        account = getIntent().getStringExtra(ACCOUNT);
        faceValue = getIntent().getStringExtra(FACEVALUE);
        name = getIntent().getStringExtra(NAME);
        // goodType defaults to -1 when absent, which matches no case, so the views keep their
        // layout text.
        goodType = getIntent().getIntExtra(GOOD_TYPE, -1);

        // Types 1009 and 1010 get a top-up-done title, and every other type, including -1, gets an
        // order-placed title.
        if (goodType == 1009 || goodType == 1010) {
            loadTitleBar(true, "充值成功", null);
        } else {
            loadTitleBar(true, "下单成功", null);
        }
        initView();
    }

    private void initView() {
        ImageView ivNumberIcon = (ImageView) findViewById(R.id.iv_number_icon);
        TextView tvNumberTit = (TextView) findViewById(R.id.tv_number_tit);
        TextView tvNumberMoney = (TextView) findViewById(R.id.iv_number_money);
        TextView tvNumberNum = (TextView) findViewById(R.id.iv_number_num);
        TextView tvNumberNumber = (TextView) findViewById(R.id.iv_number_number);
        TextView tvHint = (TextView) findViewById(R.id.hint);
        tvName = (TextView) findViewById(R.id.iv_name_value);
        layoutName = (RelativeLayout) findViewById(R.id.layout_name);
        layoutStatus = (RelativeLayout) findViewById(R.id.ll_starts);
        tvTitle = (TextView) findViewById(R.id.hint_title);
        tvBack = (TextView) findViewById(R.id.left_btn);
        tvBack.setOnClickListener(this);
        // The status row is made visible for 1006, 1007, 1008, 2008 and 1005, and left untouched
        // for 1009 and 1010.
        switch (goodType) {
            // Q-coin order awaiting review: shows the status row and the order-placed hint.
            case 1006://QQ充值
                ivNumberIcon.setImageResource(R.drawable.recharge02);
                tvNumberTit.setText("Q币充值");
                tvNumberMoney.setText(faceValue + "元");
                tvNumberNum.setText("充值QQ号码");
                tvNumberNumber.setText(account);
                tvHint.setText("订单审核完成后将充值至您所填写的QQ号码");
                layoutStatus.setVisibility(View.VISIBLE);
                tvTitle.setText("恭喜您，下单已成功!");
                break;
            // Q-coin top-up already completed: shows the completed hint and title without touching
            // the status row.
            case 1009:
                ivNumberIcon.setImageResource(R.drawable.recharge02);
                tvNumberTit.setText("Q币充值");
                tvNumberMoney.setText(faceValue + "元");
                tvNumberNum.setText("充值QQ号码");
                tvNumberNumber.setText(account);
                if (goodType == 1006) {
                    tvHint.setText("订单审核完成后将充值至您所填写的QQ号码");
                    layoutStatus.setVisibility(View.VISIBLE);
                    tvTitle.setText("恭喜您，下单已成功!");
                } else if (goodType == 1009){
                    tvHint.setText("已成功充值至您所填写的QQ号码");
                    tvTitle.setText("恭喜您，充值成功!");
                }
                break;
            // Phone credit order awaiting review: shows the status row and the order-placed hint.
            case 1007://话费充值
                ivNumberIcon.setImageResource(R.drawable.recharge03);
                tvNumberTit.setText("话费充值");
                tvNumberMoney.setText(faceValue + "元");
                tvNumberNum.setText("充值手机号");
                tvNumberNumber.setText(account);
                if (goodType == 1007) {
                    tvHint.setText("订单审核完成后将充值至您所填写的手机号");
                    layoutStatus.setVisibility(View.VISIBLE);
                    tvTitle.setText("恭喜您，下单已成功!");
                } else if(goodType == 1010){
                    tvHint.setText("已成功充值至您所填写的手机号");
                    tvTitle.setText("恭喜您，充值成功!");
                }
                break;
            // Phone credit top-up already completed: shows the completed hint and title.
            case 1010:
                ivNumberIcon.setImageResource(R.drawable.recharge03);
                tvNumberTit.setText("话费充值");
                tvNumberMoney.setText(faceValue + "元");
                tvNumberNum.setText("充值手机号");
                tvNumberNumber.setText(account);
                if (goodType == 1007) {
                    tvHint.setText("订单审核完成后将充值至您所填写的手机号");
                    layoutStatus.setVisibility(View.VISIBLE);
                    tvTitle.setText("恭喜您，下单已成功!");
                } else if(goodType == 1010){
                    tvHint.setText("已成功充值至您所填写的手机号");
                    tvTitle.setText("恭喜您，充值成功!");
                }
                break;
            case 1008:
            case 2008:
                // The title bar is reloaded with a sent title, replacing the one chosen in
                // onCreate; the hint finally reads that the card code was sent to the phone.
                loadTitleBar(true, "发送成功", null);
                ivNumberIcon.setImageResource(R.drawable.recharge03);
                tvNumberTit.setText("卡密发送");
                tvNumberMoney.setText(faceValue + "元");
                tvNumberNum.setText("手机号");
                tvNumberNumber.setText(account);
                tvHint.setText("订单审核完成后将充值至您所填写的手机号");
                layoutStatus.setVisibility(View.VISIBLE);
                tvTitle.setText("恭喜您，发送成功!");
                tvHint.setText("卡密已成功发送至您所填写的手机号");
                break;

            case 1005://支付宝充值
                // Alipay is the only case that shows the holder name row next to the account.
                layoutStatus.setVisibility(View.VISIBLE);
                layoutName.setVisibility(View.VISIBLE);
                tvName.setText(name);
                ivNumberIcon.setImageResource(R.drawable.recharge04);
                tvNumberTit.setText("支付宝充值");
                tvNumberMoney.setText(faceValue + "元");
                tvNumberNum.setText("充值帐号");
                tvNumberNumber.setText(account);
                tvHint.setText("订单审核完成后将充值至您所填写的帐号");
                tvTitle.setText("恭喜您，下单已成功!");
                break;


        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // left_btn is the only view registered with this listener.
            case R.id.left_btn:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the screen, so a caller waiting
        // for a result gets RESULT_OK whether the user presses the back key or the title bar
        // button.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
