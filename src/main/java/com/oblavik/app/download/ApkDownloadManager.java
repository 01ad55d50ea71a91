/*
 * Downloads an APK through the system DownloadManager and opens the package installer when the
 * download ends. downLoadApk registers DownloadCompleteReceiver and enqueues the request into
 * external storage, keeping the download id and target file in fields. The receiver checks the
 * broadcast's id against the stored one, then calls installApk and unregisters itself. There is
 * one eager instance, so only one download is tracked: a second call overwrites the stored id and
 * file.
 */
package com.oblavik.app.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;

import java.io.File;

public class ApkDownloadManager {
    private ApkDownloadManager() {
    }

    private static ApkDownloadManager instance = new ApkDownloadManager();

    public static ApkDownloadManager getInstance() {
        return instance;
    }

    public static File mApkFile;
    long mDownloadReference;

    public void downLoadApk(String downLink) {
        registerReceiver();
        DownloadManager downLoadManager = (DownloadManager) BaseApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(downLink);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // The local name is the last path segment, so ".../files/app-release.apk" is saved as
        // app-release.apk in the external storage root; ".apk" may appear anywhere in the link.
        if (!TextUtils.isEmpty(downLink) && downLink.contains(".apk")) {
            String[] apkPath = downLink.split("/");
            mApkFile = new File(Environment.getExternalStorageDirectory(), apkPath[apkPath.length - 1]);
            // Removes any earlier copy with the same name before the new download is pointed at
            // it.
            if (mApkFile.exists()) {
                mApkFile.delete();
            }
            request.setDestinationUri(Uri.fromFile(mApkFile));
            Toast.makeText(BaseApplication.getInstance(), "正在后台下载", Toast.LENGTH_SHORT).show();
            // The id kept here is what DownloadCompleteReceiver compares against to pick out this
            // download.
            mDownloadReference = downLoadManager.enqueue(request);
        } else {
            Toast.makeText(BaseApplication.getInstance(), "您下载的不是一个apk文件", Toast.LENGTH_SHORT).show();
        }

    }

    private BroadcastReceiver receiver = new DownloadCompleteReceiver(this);

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        BaseApplication.getInstance().registerReceiver(receiver, filter);
    }

    public void unRegisterReceiver() {
        BaseApplication.getInstance().unregisterReceiver(receiver);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the installer is started from the application
     * context, not from an activity.
     */
    public void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri
                        .fromFile(file),
                "application/vnd.android.package-archive");
        BaseApplication.getInstance().startActivity(intent);
    }
}
