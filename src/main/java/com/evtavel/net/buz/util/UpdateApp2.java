/*
 * Checks the server for a newer app version, asks the user in a two-button dialog whether to
 * update, and then either installs an APK that was already downloaded or starts a DownloadManager
 * download together with UpdateAppService. The public updateApp stores the listener and hands off
 * to the private overload. Its network callback fills apkUrl, apkPath, apkName and apkMinVer, and
 * sets the activity field. update and installApk read those fields, so they depend on a check that
 * has already returned code 209. When the installed version is below the server's minimum,
 * declining the dialog finishes every tracked activity.
 */
package com.evtavel.net.buz.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.service.UpdateAppService;
import com.evtavel.net.buz.ui.base.AppActivities;
import com.evtavel.net.buz.ui.base.BaseActivity;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateApp2 {

    private BaseActivity activity;

    private String apkUrl;
    private String apkPath;
    private String apkName;

    /**
     * Defaults to 1 and is replaced by the response's "minimum" value when present. It is compared
     * with the caller's version string after parsing that string as an int.
     */
    private int apkMinVer = 1;

    /**
     * Notified only when the server answers code 200. It may be null.
     */
    private UpdateApp2.OnCheckUpdateListener checkUpdateListener;

    public void updateApp(BaseActivity activity, final String version, OnCheckUpdateListener checkUpdateListener) {
        this.checkUpdateListener = checkUpdateListener;

        updateApp(activity, version);
    }

    /**
     * 版本更新
     */
    private void updateApp(final BaseActivity activity, final String version) {
        this.activity = activity;

        OtherClient.updateApp(activity, version, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // The code 200 means the app is current and 209 means an update exists. Any other
                // code does nothing beyond reading "minimum".
                int ret = response.getInt("code");
                if (response.has("minimum"))
                    apkMinVer = response.getInt("minimum");

                if (ret == 200) {
                    if (checkUpdateListener != null)
                        checkUpdateListener.isNew();
                }
                else if (ret == 209) {
                    CommenStaticData.UPDATE = 1;
                    apkUrl = response.getString("url");
                    apkPath = Tool.getUsefulExternalDir("update").toString();
                    // The file name carries the server's "new" value, so a finished download of
                    // the same version is found again by update(). For example, "new" = "12" gives
                    // "evtavel_release12.apk".
                    apkName = "evtavel_release" + response.getString("new") + ".apk";
                    DLog.log(apkUrl + "-----apkUrl");

                    String msg;
                    // The server's "text" wins. Otherwise version 3 with minimum 5 gets the
                    // must-update message, and version 5 with minimum 5 gets the optional one.
                    // Integer.parseInt throws NumberFormatException on a non-numeric version.
                    if (response.has("text"))
                        msg = response.getString("text");
                    else if (Integer.parseInt(version) < apkMinVer)
                        msg = "当前版本较低，请更新后再使用！";
                    else
                        msg = "您当前使用版本不是最新版，确认是否更新";

                    String title;
                    if (response.has("title"))
                        title = response.getString("title");
                    else
                        title = "发现新版本";

                    // The first Runnable runs on confirm and installs or downloads. The second
                    // runs on decline.
                    UITool.showDialogTwoButton6(activity, title, msg, new Runnable() {
                        @Override
                        public void run() {
                            update(apkUrl);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            // Declining a forced update closes the app: version 3 with minimum 5
                            // calls finishApp, while version 5 with minimum 5 just closes the
                            // dialog.
                            if (Integer.parseInt(version) < apkMinVer)
                                finishApp();
                        }
                    });
                }
            }

            @Override
            public void onStateError(int tag, String message) {
                // Shows the server's message, or the generic error text when it is null.
                ToastUtil.show(message == null ? Tool.ERROR_STE : message);
            }

            @Override
            public void onNetError(int e) {
                ToastUtil.show(Tool.ERROR_STE);
            }
        });
    }

    /**
     * Calls finish() on each activity returned by AppActivities.getAll().
     */
    private void finishApp() {
        for (BaseActivity a : AppActivities.getAll()) {
            a.finish();
        }
    }

    /**
     * The parameter is a local file path, not a URL. The method returns silently if no file exists
     * there.
     */
    public void installApk(String apkUrl) {
        File apkfile = new File(apkUrl);
        DLog.log(apkfile.toString() + "------------apkfile");
        if (!apkfile.exists()) {
            return;
        }

        String[] commands = new String[]{"chmod", "644", apkfile.getPath()};
        ProcessBuilder builder = new ProcessBuilder(commands);
        try {
            Process process = builder.start();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that waitFor cleared.
                Thread.currentThread().interrupt();
            } finally {
                process.destroy();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果 SDK 版本 >= 24， 即是 Android 7.0
            Uri apkUri = FileProvider.getUriForFile(activity, "com.evtavel.net.buz.fileprovider", apkfile);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            DLog.log("apk-------------" + apkUri);
            activity.startActivity(install);
        } else {
            // Before Android 7.0 the installer receives a plain file Uri.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            DLog.log("apk-------9------" + Uri.fromFile(apkfile));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }

    }

    private void update(String apkUrl) {
        DLog.log("update");
        File filePath = new File(apkPath);
        File f = new File(apkPath, apkName);
        // Reuses a finished download of this version instead of fetching it again.
        if (filePath.exists() && f.isFile() && f.exists()) {
            DLog.log("存在新包直接安装");
            installApk(f.toString());
        } else {
            try {
                // Clears every file in the update directory so older APKs do not pile up. Errors
                // are only logged.
                if (filePath.exists() && filePath.isDirectory()) {
                    DLog.log("删除旧包");
                    File fs[] = filePath.listFiles();
                    for (File file : fs) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Downloads straight to the path that the next update() call checks, with a
            // notification shown on completion.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            request.setTitle("搜房网");
            request.setDescription("版本更新");
            request.setDestinationUri(Uri.fromFile(f));
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);

            // Starts UpdateAppService with the current task id under "taskId".
            Intent intent = new Intent(activity, UpdateAppService.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("taskId", activity.getTaskId());
            activity.startService(intent);
        }
    }

    public interface OnCheckUpdateListener {
        void isNew();
    }
}
