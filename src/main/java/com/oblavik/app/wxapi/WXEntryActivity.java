/*
 * Activity that runs the inherited callback activity's onCreate and finishes itself if that setup
 * throws any exception.
 */
package com.oblavik.app.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
        }catch (Exception e){
            finish();
        }

    }
}
