/*
 * Shows the outcome of a PK payment: status 0 shows the success panel with three counts, and any
 * other status shows the failure panel. newIntent packs the status and optional counts, and
 * onCreate reads them into a PkResult, using -1 for status and 0 for counts when absent, then
 * hands it to setView. The back key is ignored, so the screen is left only through its buttons,
 * each of which opens another screen and finishes this one.
 */
package com.oblavik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.PkResult;
import com.oblavik.app.utils.HtmlUtils;

/**
 * pk参与结果
 */
public class PkResultActivity extends BaseActivity {

    /**
     * Empty on purpose in effect: back does nothing here, so only the buttons leave this screen.
     */
    @Override
    public void onBackPressed() {
    }

    View sucessV, failV;
    TextView partinNum, matchNum, waitNum;
    Context context;


    /**
     * Counts are stored only when exactly three are passed, in order part-in, matched, waiting;
     * e.g. newIntent(ctx, -1) stores just the status.
     */
    public static Intent newIntent(Context context, int status,int... nums) {
        Intent intent = new Intent(context, PkResultActivity.class);
        intent.putExtra("status", status);
        if (nums.length==3){
            intent.putExtra("part_in", nums[0]);
            intent.putExtra("match", nums[1]);
            intent.putExtra("wait", nums[2]);
        }
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context=this;
        setContentView(R.layout.activity_pkresult);
        loadTitleBar(false, "参与结果", null);
        PkResult pkResult = new PkResult();
        Intent intent=getIntent();
        // A missing status defaults to -1, which selects the failure panel.
        pkResult.setStatu(intent.getIntExtra("status",-1));
        pkResult.setPartinNum(intent.getIntExtra("part_in",0));
        pkResult.setMatchNum(intent.getIntExtra("match", 0));
        pkResult.setWaitNum(intent.getIntExtra("wait", 0));
        getView();
        setView(pkResult);
    }

    View.OnClickListener ocl=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Both back buttons open PkListActivity; view_record opens the record screen on
                // its first tab, since no page is passed.
                case R.id.success_back:
                    startActivity(PkListActivity.newIntent(PkResultActivity.this));
                    finish();
                    break;
                case R.id.fail_back:
                    startActivity(PkListActivity.newIntent(PkResultActivity.this));
                    finish();
                    break;
                case R.id.view_record:
                    startActivity(PkRecordActivity.newIntent(PkResultActivity.this));
                    finish();
                    break;
            }
        }
    };
    /**
     * Must run before setView, which uses the views it looks up.
     */
    public void getView() {
        sucessV = findViewById(R.id.success);
        failV = findViewById(R.id.fail);
        partinNum = (TextView) findViewById(R.id.partin_num);
        matchNum = (TextView) findViewById(R.id.match_num);
        waitNum = (TextView) findViewById(R.id.wait_num);
        findViewById(R.id.success_back).setOnClickListener(ocl);
        findViewById(R.id.fail_back).setOnClickListener(ocl);
        findViewById(R.id.view_record).setOnClickListener(ocl);
    }

    public void setView(PkResult pkResult) {
        // Only status 0 counts as success; the three counts are shown only in that branch.
        if (pkResult.getStatu()==0) {
            sucessV.setVisibility(View.VISIBLE);
            failV.setVisibility(View.GONE);
            partinNum.setText(HtmlUtils.getHtml("pk_partin_num", pkResult.getPartinNum()));
            matchNum.setText(HtmlUtils.getHtml("pk_match_num", pkResult.getMatchNum()));
            waitNum.setText(HtmlUtils.getHtml("pk_wait_num", pkResult.getWaitNum()));
        } else {
            failV.setVisibility(View.VISIBLE);
            sucessV.setVisibility(View.GONE);
        }
    }


}
