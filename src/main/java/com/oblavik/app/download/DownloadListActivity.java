/*
 * Shows the download list, trims it to the newest entry on each resume, and saves the manager's
 * list when the screen is destroyed. A tap installs the downloaded package once the saved file's
 * length matches the entry's expected length. A long press opens a delete dialog, which removes
 * the entry and the package and clears the notification. Back, including the title bar's left
 * button, exits the app when an update is required.
 */
package com.oblavik.app.download;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.adapter.DownloadListAdapter;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.d.ExitHelper;
import com.oblavik.xutils.exception.DbException;
import com.oblavik.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener
{

    private TextView tvBack;
    private ListView downloadList;

    DownloadManager downloadManager;
    DownloadListAdapter downloadListAdapter;
    /**
     * Stays null until the first long press, so every use outside the dialog's own listeners must
     * check for null.
     */
    CustomDialog cDialog = null;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_list);
        loadTitleBar(true,"下载管理",null);
        tvBack = (TextView)findViewById(R.id.left_btn);
        tvBack.setOnClickListener(this);
        downloadList = (ListView) findViewById(R.id.download_list);
        downloadList.setOnItemLongClickListener(this);
        downloadList.setOnItemClickListener(this);
        downloadManager = DownloadService.getDownloadManager(getApplicationContext());
        downloadListAdapter = new DownloadListAdapter(this);
        downloadList.setAdapter(downloadListAdapter);
    }
    @Override
    public void onResume()
    {
        super.onResume();
        List<DownloadInfo> downloadInfoList = downloadManager.getDownloadInfoList();
        // only the newest download is kept
        if(downloadInfoList!=null&&downloadInfoList.size()>=2) {
            try {
                // With three entries, subList(0, 2) holds the first two, leaving only index 2. The
                // loop walks a copy rather than a view of a list that removeDownload may change.
                List<DownloadInfo> olderInfos = new ArrayList<DownloadInfo>(downloadInfoList.subList(0, downloadInfoList.size() - 1));
                for (DownloadInfo olderInfo : olderInfos) {
                    downloadManager.removeDownload(olderInfo);
                }
            }
            catch (DbException e)
            {
                // A failure stops the loop, so any later older entries stay in the list.
                e.printStackTrace();
            }
        }
        downloadListAdapter.setData(downloadInfoList);
    }
    @Override
    public void onDestroy()
    {
        try
        {
            if (downloadManager != null)
            {
                // Runs before super.onDestroy() so the list is saved while the manager is still in
                // use.
                downloadManager.backupDownloadInfoList();
            }
        }
        catch (DbException ex)
        {
            LogUtils.e(ex.getMessage(), ex);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Indexes the adapter's current data, which may have changed since onResume after a
        // delete.
        DownloadInfo downloadInfo = (DownloadInfo) downloadListAdapter.getData().get(position);
        // install only a completely downloaded file, and not while the delete dialog is shown
        if(downloadInfo.getFileLength()==new File(DownloadManager.savePath).length())
        {
            if(cDialog==null||!cDialog.isShowing())
            {
               downloadManager.installApk();
            }
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
    {
        String msg = "确定删除下载？";
        if(BaseApplication.getInstance().needUpdate)
        {
            msg = "该版本需要更新后才能使用哟";
        }
        // The message depends on needUpdate, but both versions offer the same cancel and delete
        // buttons.
        cDialog = backHintDialog(this, Effectstype.Fadein, null,
                msg,300,"取消","删除");
        cDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cDialog.dismiss();
            }
        }).setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Uses the position captured when the dialog opened, not a fresh lookup.
                    downloadManager.removeDownload((DownloadInfo) downloadListAdapter.getData().get(position));
                    // Reloads from the manager so the list shows the state after removal.
                    downloadListAdapter.setData(downloadManager.getDownloadInfoList());
                    downloadManager.delApk();
                    if(null!=downloadManager.mNotificationManager){
                        // Clears the notification with id 0.
                        downloadManager.mNotificationManager.cancel(0);
                    }
                }
                catch (DbException ex)
                {
                    LogUtils.e(ex.getMessage(), ex);
                }
                cDialog.dismiss();
            }
        });
        // Returning false leaves the long press unconsumed, so the list may still deliver
        // onItemClick; the dialog check there skips the install.
        return false;
    }

    @Override
    public void onBackPressed() {
        if(BaseApplication.getInstance().needUpdate){
            // When an update is needed, back exits the app rather than closing only this screen.
            ExitHelper.getInstance().exit(getApplicationContext());
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The title bar's back button follows the same needUpdate rule as the system back key.
        this.onBackPressed();
    }
}
