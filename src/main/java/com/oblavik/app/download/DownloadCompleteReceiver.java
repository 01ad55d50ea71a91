/*
 * Reacts to the system's download-complete broadcast. Downloads other than the one
 * ApkDownloadManager stored are ignored. For the matching one, it installs the saved APK if the
 * file exists, otherwise it shows a failure toast, and then it unregisters itself.
 */
package com.oblavik.app.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;

class DownloadCompleteReceiver extends BroadcastReceiver {

    final ApkDownloadManager manager;

    DownloadCompleteReceiver(ApkDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the id extra reads as -1.
        long refernece = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (manager.mDownloadReference == refernece) {
            if (manager.mApkFile != null && manager.mApkFile.exists()) {
                manager.installApk(manager.mApkFile);
            } else {
                Toast.makeText(BaseApplication.getInstance(), "下载失败", Toast.LENGTH_SHORT).show();
            }
            manager.unRegisterReceiver();
        }
    }
}
