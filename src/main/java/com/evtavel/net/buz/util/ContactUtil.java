/*
 * Reads the device contacts on a background thread, keeps those with at least one phone number,
 * and posts results to an OnReadContactListener on the UI thread. Without a snapshot saved under
 * "phone_contact2", contacts arrive in growing batches through onRead; with one, only contacts
 * missing from it arrive through onDiff at the end. A read without failure replaces the snapshot.
 * Set the listener before read(): callbacks and the save are skipped without it.
 */
package com.evtavel.net.buz.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.evtavel.net.buz.entity.mine.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactUtil {

    /**
     * spuList holds the earlier snapshot, psList the pending batch, totalList all contacts read so
     * far, and diffList those unmatched in the snapshot.
     */
    private List<Contact> spuList, diffList, psList, totalList;
    private int pg = 1;
    private OnReadContactListener listener;
    private boolean isSaved;
    private volatile boolean readFailed;
    private Activity activity;

    public ContactUtil(Activity activity) {
        this.diffList = new ArrayList<>();
        this.psList = new ArrayList<>();
        this.totalList = new ArrayList<>();
        this.activity = activity;
        spuList = (List<Contact>) LocalValue.getSingleObject("phone_contact2", Contact.class);
        isSaved = !Tool.isEmptyList(spuList);
    }

    public void setOnReadContackListener(OnReadContactListener listener) {
        this.listener = listener;
    }

    public List<Contact> getContacts() {
        return totalList;
    }

    public boolean diff() {
        return !Tool.isEmptyList(diffList);
    }

    /**
     * Batches grow with the counter: 20, then 40, then 60 contacts, so three full batches deliver
     * 120.
     */
    private int ps() {
        return pg * 20;
    }

    public int pg() {
        return pg;
    }

    private class ReadRunnable implements Runnable {

        @Override
        public void run() {
            Cursor cursor = null;
            try {
                Uri uri = ContactsContract.Contacts.CONTENT_URI;
                String[] projection = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
                cursor = activity.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            long id = cursor.getLong(0);
                            // A null result means no usable number, and the contact is dropped.
                            List<String> mobiles = readMobileNumberById(id, activity);
                            String name = cursor.getString(1);
                            if (name == null)
                                name = "";
                            if (mobiles != null) {
                                psList.add(new Contact(name, mobiles));
                            }
                            if (psList.size() >= ps()) {
                                // Called before totalList grows, so the copy onRead makes of
                                // totalList plus this batch counts each contact once.
                                onRead(psList);
                                totalList.addAll(psList);
                                psList.clear();
                                pg += 1;
                            }
                        }
                    }
                    // Flushes the remainder even when empty, so list mode always ends with an
                    // onRead holding the full list.
                    onRead(psList);
                    totalList.addAll(psList);
                    psList.clear();
                }
                // Also reached when the query ran but no contact had a number; flagging failure
                // here keeps an empty list from overwriting the snapshot.
                if (totalList.size() == 0) {
                    onMissPermission();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Permission failures are recognised only by the word "permission" in the message.
                if (e.getMessage() != null && e.getMessage().contains("permission")) {
                    onMissPermission();
                } else {
                    onError();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Runs on every path after any failure callback is posted, so the listener hears
                // that failure before onFinish.
                onFinish();
            }
        }
    }

    public void read() {
        new Thread(new ReadRunnable()).start();
    }

    private List<String> readMobileNumberById(long id, Context context) {
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id;
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};
        ContentResolver cr = context.getContentResolver();
        List<String> res = null;
        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, null, null);
        if (phones != null) {
            List<String> mobiles = new ArrayList<>(0);
            if (phones.getCount() > 0) {
                while (phones.moveToNext()) {
                    String rawMobile = phones.getString(0);
                    String mobile = correctMobile(rawMobile);
                    if (mobile != null) {
                        mobiles.add(mobile);
                    }
                }
            }
            phones.close();
            if (!mobiles.isEmpty()) {
                res = mobiles;
            }
        }
        return res;
    }

    /**
     * "+86 131-2345-6789" drops its first three characters, keeps digits "13123456789", matches 1
     * plus ten digits and is returned; "010-8888" fails the match and comes back unchanged. Null
     * is returned only for null input.
     */
    public String correctMobile(String mobile) {
        if (mobile == null) {
            return null;
        }

        // 去掉+type标识
        String phoneNum;
        if (mobile.contains("+86")) {
            phoneNum = mobile.substring(3, mobile.length());
        } else {
            phoneNum = mobile;
        }

        // 去除特殊字符
        String temp = phoneNum.replaceAll("[^0-9]", "");

        // 是中国大陆手机号时返回处理后的号码，否则返回原号码
        if (temp.matches("1[0-9]{10}")) {
            return temp;
        } else {
            return mobile;
        }
    }

    private void saveSP(final List<Contact> data) {
        LocalValue.saveSingleObject("phone_contact2", data);
    }

    private void clearSP() {
        LocalValue.saveSingleObject("phone_contact2", null);
    }

    /**
     * Fires only when no earlier snapshot exists. The listener receives a copy of all contacts read
     * so far, not only the batch. The copy is taken before returning, so the caller may clear data.
     */
    private void onRead(final List<Contact> data) {
        if (!isSaved && listener != null) {
            final List<Contact> readSoFar = new ArrayList<>(totalList);
            readSoFar.addAll(data);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onRead(readSoFar);
                }
            });
        }
    }

    private void onError() {
        // Written on the reader thread and read on the UI thread in onFinish, hence volatile; it
        // blocks the snapshot save.
        readFailed = true;
        if (listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onError();
                }
            });
        }
    }

    private void onFinish() {
        // A current contact is removed when a snapshot entry has an equal memo, the same number
        // count and an equal number at one or more positions; the size test guards
        // now.mobile.get(i). Snapshot [A:1] against current [A:1, B:2] leaves [B].
        if (isSaved) {
            diffList.addAll(totalList);
            for (Contact spu : spuList) {
                for (Contact now : totalList) {
                    for (int i = 0; i < spu.mobile.size(); i++) {
                        if (spu.memo.equals(now.memo) && spu.mobile.size() == now.mobile.size() && spu.mobile.get(i).equals(now.mobile.get(i))) {
                            diffList.remove(now);
                        }
                    }
                }
            }
            onDiff(diffList);
        }
        if (listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish();
                    // The save runs on the UI thread after listener.onFinish, and only if nothing
                    // failed.
                    if (!readFailed) {
                        saveSP(totalList);
                    }
                }
            });
        }
    }

    private void onMissPermission() {
        readFailed = true;
        if (listener != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onMissPermission();
                }
            });
        }
    }

    private void onDiff(final List<Contact> data) {
        if (listener != null && data.size() > 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onDiff(data);
                }
            });
        }
    }

    /**
     * All calls arrive on the UI thread in this order: onRead batches (no snapshot only), then
     * onError or onMissPermission on failure, onDiff (snapshot only), then onFinish.
     */
    public interface OnReadContactListener {
        void onDiff(List<Contact> data);

        void onRead(List<Contact> data);

        void onFinish();

        void onError();

        void onMissPermission();
    }
}
