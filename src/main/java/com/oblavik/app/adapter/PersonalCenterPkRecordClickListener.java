package com.oblavik.app.adapter;

import android.view.View;

import com.oblavik.app.activity.PkMainActivity;
import com.oblavik.app.activity.PkPeriodInfoDetailActivity;
import com.oblavik.app.bean.PkRecord;

/**
 * Opens a PK screen for the record held since construction. A get status of 0 starts
 * PkMainActivity for the record's goods id. Any other status starts PkPeriodInfoDetailActivity for
 * its goods and period ids. Both intents come from those activities' newIntent factories and are
 * started from the adapter's context.
 */
class PersonalCenterPkRecordClickListener implements View.OnClickListener{
    final PersonalCenterAdapter adapter;
    final PkRecord record;
    PersonalCenterPkRecordClickListener(PersonalCenterAdapter adapter,PkRecord record){
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View view) {
        if(record.getGet_status()==0){
            adapter.mContext.startActivity(PkMainActivity.newIntent(adapter.mContext, record.goods_id));
        }else{
            adapter.mContext.startActivity(PkPeriodInfoDetailActivity.newIntent(adapter.mContext, record.goods_id, record.period_id));
        }
    }
}
