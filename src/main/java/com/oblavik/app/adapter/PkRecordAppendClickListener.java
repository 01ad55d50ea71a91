/*
 * Click listener for a PK record row: a tap starts PkMainActivity for that record's goods_id,
 * launched through the adapter's context.
 */
package com.oblavik.app.adapter;

import android.content.Intent;
import android.view.View;

import com.oblavik.app.activity.PkMainActivity;
import com.oblavik.app.bean.PkRecord;

class PkRecordAppendClickListener implements View.OnClickListener{
    final PKRecordAdapter adapter;
    final PkRecord record;
    /**
     * Holds the record it was built for, so each row needs its own listener.
     */
    PkRecordAppendClickListener(PKRecordAdapter adapter,PkRecord record){
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View view) {
        Intent intent = PkMainActivity.newIntent(adapter.context, record.goods_id);
        adapter.context.startActivity(intent);
    }
}
