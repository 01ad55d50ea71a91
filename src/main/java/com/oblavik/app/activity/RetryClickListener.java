/*
 * Click handler for the no-network retry button; it calls afreshData, which checks the network
 * again before loading.
 */
package com.oblavik.app.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ExchangeRecordActivity activity;

    RetryClickListener(ExchangeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.afreshData();
    }
}
