/*
 * While the service's isRunning flag is set, waits twenty minutes, then clears the application's
 * user and calls the service's onDestroy.
 */
package com.oblavik.app.service;

import android.os.SystemClock;

import com.oblavik.app.BaseApplication;

/**
 * Session Timeout线程
 */
class SessionTimeoutThread extends Thread {
    final IsLoginService service;
    SessionTimeoutThread(IsLoginService service) {
        this.service = service;
    }
    
    @Override
    public void run() {
        while(this.service.isRunning) {
            // SystemClock.sleep ignores interrupts, so the full wait always elapses.
            SystemClock.sleep(1200000L);
            BaseApplication.getInstance().user = null;
            service.onDestroy();
        }

    }
    
}
