/*
 * Listener for the login protection switch that sends an open or close request each time the
 * switch changes, using the stored token and passing the activity as the result callback.
 */
package com.oblavik.app.activity;

import android.widget.CompoundButton;

import com.oblavik.app.api.IInfo;
import com.oblavik.app.api.impl.InfoImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;

import java.util.HashMap;

class EntryProtectionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final EntryProtectionActivity activity;

    EntryProtectionCheckedListener(EntryProtectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stays disabled until EntryProtectionActivity.result restores the switch or finishes, so
        // a second toggle cannot start another request in the meantime.
        this.activity.entryProtection.setEnabled(false);
        if (isChecked) {
            this.activity.showProgressToast("正在开启...");
            IInfo info = new InfoImpl();
            HashMap<String, String> map = new HashMap<>();
            map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
            // "1" goes with openProtection; the unchecked branch below sends "0" with
            // closeProtection.
            map.put("open", "1");
            info.openProtection(map, this.activity);
            return;
        }
        this.activity.showProgressToast("正在关闭...");
        IInfo info = new InfoImpl();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        map.put("open", "0");
        info.closeProtection(map, this.activity);
    }
}
