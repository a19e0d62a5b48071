/*
 * Uploads the saved contact snapshot in batches of 20, one request at a time. onStartCommand loads
 * the user and contacts, works out the number of batches, and starts uploadBatch at batch 0 or at
 * the progress passed in. Each success saves the count of finished batches, posts an event, and
 * calls uploadBatch for the next batch. Any error, or running out of batches, calls finish, which
 * clears the alive flag and stops the service. isUploading makes new start commands ignored while
 * an upload is running.
 */
package com.evtavel.net.buz.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.UploadContactsEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.helper.ContactReader;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

/**
 * 分批上传通讯录（ConnectionActivity 存下的快照 "phone_contact"+accId），每批 20 个。
 * 每批完成后记下已传批数 "update_contact_progress"+accId，并发 UploadContactsEvent（带这批返回的人脉）；
 * 上传期间 "service_is_alive"+accId 为 true。
 * Intent：isFirst 为 true 从头传；否则从 progress（已传批数）接着传。
 */
public class UploadContactsService extends Service {

    private static final int EACH_UPLOAD = 20;

    private String accId;
    private String mobile;
    private List<ContactReader.Contact> contacts;
    private int batchNum;
    /**
     * This flag lives only in this service instance. The persisted "service_is_alive" flag is a
     * separate copy that other screens can read.
     */
    private boolean isUploading;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start command that arrives while batches are still uploading is ignored, so two upload
        // chains never run at the same time.
        if (isUploading || intent == null) {
            return START_NOT_STICKY;
        }
        accId = UserInfoValue.getMyAccId();
        User user = LocalValue.getSingleObject("userInfo", User.class);
        contacts = LocalValue.getSingleObject("phone_contact" + accId, ContactReader.Contact.class);
        if (user == null || Tool.isEmptyList(contacts)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        mobile = user.getMobile();
        // Example: 45 contacts give ceil(45/20) = 3 batches, covering indexes [0,20), [20,40) and
        // [40,45).
        batchNum = (int) Math.ceil(contacts.size() / (double) EACH_UPLOAD);

        boolean isFirst = intent.getBooleanExtra("isFirst", true);
        // isFirst defaults to true, so an intent with no extras starts over. Resuming with a
        // progress of 2 and 45 contacts uploads only contacts 40 to 44.
        int progress = isFirst ? 0 : intent.getIntExtra("progress", 0);
        if (isFirst) {
            LocalValue.saveSingleString("update_contact_progress" + accId, "0");
        }
        isUploading = true;
        LocalValue.putBoolean("service_is_alive" + accId, true);
        uploadBatch(progress);
        return START_NOT_STICKY;
    }

    private void uploadBatch(final int index) {
        // This is also reached at once when the progress passed in is at or past batchNum, so the
        // service stops without uploading anything.
        if (index >= batchNum) {
            finish();
            return;
        }
        // end caps the last batch at the list size. It is also passed to uploadContact as the
        // number of contacts covered so far, for example 45 for the third batch.
        final int end = Math.min((index + 1) * EACH_UPLOAD, contacts.size());
        List<ContactReader.Contact> batch = contacts.subList(index * EACH_UPLOAD, end);
        OtherClient.uploadContact(mobile, batch, end, new Client.RequestCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> data) {
                // done counts the finished batches, so a later start with this value as progress
                // continues with the next batch.
                int done = index + 1;
                LocalValue.saveSingleString("update_contact_progress" + accId, String.valueOf(done));
                RxBus.getInstance().post(new UploadContactsEvent(done, data, true, done >= batchNum));
                uploadBatch(done);
            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("上传通讯录失败 code:" + code + "--msg:" + msg);
                // On failure the event carries index, the number of batches that finished before
                // this one, so it can be used as the progress to resume from.
                RxBus.getInstance().post(new UploadContactsEvent(index, null, false, false));
                finish();
            }

            @Override
            public void onNetError(int code) {
                DLog.log("上传通讯录-网络故障" + code);
                RxBus.getInstance().post(new UploadContactsEvent(index, null, false, false));
                finish();
            }
        });
    }

    private void finish() {
        isUploading = false;
        // The persisted flag is cleared on completion and on every failure, so it is true only
        // while a chain is still running.
        LocalValue.putBoolean("service_is_alive" + accId, false);
        stopSelf();
    }
}
