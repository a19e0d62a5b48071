/*
 * Waits for a DownloadManager download to finish, then starts the package installer for the
 * downloaded file. onStartCommand registers one completion receiver for each service instance. The
 * first ACTION_DOWNLOAD_COMPLETE broadcast runs installDownloaded and then stops the service, and
 * onDestroy unregisters the receiver.
 */
package com.evtavel.net.buz.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.evtavel.net.buz.util.DLog;

import java.io.File;

/**
 * 新版 apk 交给 DownloadManager 下载后启动：等下载完成，打开安装界面，然后结束
 */
public class UpdateAppService extends Service {

    private BroadcastReceiver completeReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check stops repeated startService calls from registering more receivers on the
        // same service instance.
        if (completeReceiver == null) {
            completeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // When the extra is missing, the id is -1. The query then matches nothing,
                    // moveToFirst fails, and the download is logged as failed.
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    installDownloaded(id);
                    // The service stops after the first completion broadcast, whether or not the
                    // install screen was opened.
                    stopSelf();
                }
            };
            registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        // START_NOT_STICKY means the system does not restart the service if it is killed, so a
        // download that finishes after that is not picked up here.
        return START_NOT_STICKY;
    }

    private void installDownloaded(long id) {
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return;
        }
        try {
            // A download that is missing, still running or failed stops here. Only
            // STATUS_SUCCESSFUL goes on to the install step.
            if (!cursor.moveToFirst()
                    || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL) {
                DLog.log("新版本下载失败");
                return;
            }
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            File apk = new File(Uri.parse(localUri).getPath());
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(this, "com.evtavel.net.buz.fileprovider", apk);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            }
            startActivity(install);
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered only in onStartCommand, so it is unregistered only when that
        // method created it.
        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
        }
    }
}
