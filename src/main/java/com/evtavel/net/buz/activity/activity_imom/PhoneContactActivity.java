/*
 * Reads the phone's contacts and uploads them to the server when they differ from the copy cached
 * after the last successful upload. It then lists the users the server returns, twenty per page.
 * onCreate sets up the list and calls uploadContact; the contact read either goes through
 * upContact, whose success caches the contacts and loads the first page, or goes straight to
 * initData. When no contacts are read and none are cached, a dialog asks for the contacts
 * permission, and canUseResume makes onResume repeat the whole read. Paging state lives in pg and
 * mData, and each load-more call advances it.
 */
package com.evtavel.net.buz.activity.activity_imom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.PhoneContactAdapter;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.net.base_net.OKClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.ContactReader;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.DiskCache;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @func-desc： 获取手机通讯录
 */
public class PhoneContactActivity extends BaseActivity implements XListView.IXListViewListener, EasyPermissions.PermissionCallbacks {
    private XListView mXListView;
    private PhoneContactAdapter adapter;
    /**
     * Next page to request, starting at 1; page 1 replaces mData and gets the full error view on
     * failure, and each successful page advances it by one.
     */
    private int pg = 1;
    /**
     * Set true only by the dialog's allow button and reset once a non-empty contact list is read,
     * so every onResume in between rereads the contacts.
     */
    private boolean canUseResume = false;//是否使用onResum 弹窗失败调起申请权限框 不使用，否则弹窗闭环
    private static final int OPEN_READ_PHONE_STATE = 124;//读取手机上通讯录的代码
    private List<User> mData = new ArrayList<>();

    private PhoneContactActivity context;
    private String mImei;
    private String parentType;
    private String parentName;
    private User mUser;
    /**
     * Once the signed-in user's own entry has been dropped from a page, later pages are no longer
     * scanned for it.
     */
    private boolean hadDeleMySelf = false;//是否删除自己

    public static void start(Context con, String type, String parentName) {
        Intent intent = new Intent(con, PhoneContactActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(con instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("parentType", type);
        intent.putExtra("parentName", parentName);
        con.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commen_xlv);
        // Device id used as the prefix of the contact cache key; empty when no id is available.
        mImei = Tool.isEmptyStr(OKClient.getDeviceId()) ? "" : OKClient.getDeviceId();
        context = this;
        mUser = Tool.getUser();
        parentType = getIntent().getStringExtra("parentType");
        parentName = getIntent().getStringExtra("parentName");
        initView();
        // uploadContact relies on mUser, mImei and the adapter set above, so it runs last.
        uploadContact();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        initChangeHolder();
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("添加手机联系人");
        mXListView = (XListView) findViewById(R.id.lv);
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(false);
        mXListView.setXListViewListener(this);
        adapter = new PhoneContactAdapter(this, parentType, parentName);
        mXListView.setAdapter(adapter);
    }

    /**
     * 上传手机通讯录到服务器
     */
    private void uploadContact() {
        getChangeHolder().showLoadingView();
        ContactReader.startRead(new ContactReader.OnContactReadCompleteListener() {
            @Override
            public void onComplete(final List<ContactReader.Contact> localContacts) {
                // An empty read falls back to the last cached upload; the comparison below then
                // finds the two equal and only loads data.
                if (Tool.isEmptyList(localContacts)) {
                    localContacts.addAll(getLocalTongXunLu());
                }
                // Still empty means nothing was read and nothing was cached, which is handled as
                // missing permission.
                if (Tool.isEmptyList(localContacts)) {
                    getChangeHolder().showDataView(mXListView);
                    showNullPermissionBody(true);
                } else {
                    canUseResume = false;
                    // Change is detected by comparing the JSON text of the fresh list with that of
                    // the cached one, so the same contacts in another order also count as a
                    // change.
                    if (!TextUtils.equals(JSON.toJSONString(localContacts), JSON.toJSONString(getLocalTongXunLu()))) {
                        DLog.log("联系人发生了变化，上传通讯录");
                        upContact(mUser.getMobile(), localContacts);
                    } else {
                        DLog.log("联系人和上次上传的一致，直接获取数据");
                        initData();
                    }
                }
            }
        });

    }

    /**
     * 上传联系人
     */
    private void upContact(String mobile, final List<ContactReader.Contact> contacts) {
        OtherClient.uploadContact(mobile, contacts, new Client.RequestCallback<User>() {
            @Override
            public void onSuccess(User responseINLocalThread) {
                // The cache is written only after the server accepts the upload, so after a failed
                // upload the next read still differs from the cache and uploads again.
                DiskCache.put(mImei + "https://app.example/v10/user/contact", JSON.toJSONString(contacts));
                initData();
            }

            @Override
            public void onStateError(int state, String msg) {
                dealPostError();

            }

            @Override
            public void onNetError(int netCode) {
                dealPostError();
            }
        });
    }


    /**
     * 显示弹窗让用户获取权限
     *
     * @param rightShow 是否显示权限弹窗（同时隐藏列表）
     */
    private void showNullPermissionBody(boolean rightShow) {
        // Showing the dialog hides the list; its deny button closes the screen and its allow
        // button requests READ_CONTACTS.
        if (rightShow) {
            if (mXListView.getVisibility() == View.VISIBLE) {
                mXListView.setVisibility(View.GONE);
            }
            UITool.showDialogTwoButton2(context, "获取手机联系人", "允许", new Runnable() {
                @Override
                public void run() {
                    canUseResume = true;//申请权限
                    requestReadContactsPermission();

                }
            }, new Runnable() {
                @Override
                public void run() {//拒绝
                    finish();
                }
            });
        } else {
            if (mXListView.getVisibility() == View.GONE) {
                mXListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取数据
     */
    private void initData() {
        OtherClient.regState(pg, 20, new Client.RequestCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> responseINLocalThread) {
                getChangeHolder().showDataView(mXListView);
                // Page 1 replaces whatever is in mData; later pages append.
                if (pg == 1) {
                    mData.clear();
                }
                // Size is taken before the user's own entry is removed, so the last-page test
                // below uses the server's count: 20 rows including oneself still counts as a full
                // page, with 19 shown.
                int pageSize = responseINLocalThread.size();
                if (!hadDeleMySelf) {
                    for (User user : responseINLocalThread) {
                        if (TextUtils.equals(user.getMobile(), mUser.getMobile())) {
                            // The removal inside the for-each is followed at once by break, so the
                            // loop never advances its iterator after the list changes.
                            responseINLocalThread.remove(user);
                            hadDeleMySelf = true;
                            break;
                        }
                    }
                }
                mData.addAll(responseINLocalThread);
                adapter.setData(mData);
                if (Tool.isEmptyList(mData)) {
                    getChangeHolder().showEmptyView();
                }
                showNullPermissionBody(false);
                pg++;
                // A page with fewer than 20 rows marks the end of the list; exactly 20 leaves
                // load-more enabled.
                mXListView.setLastLoadItem(20 == pageSize ? false : true);
            }

            @Override
            public void onStateError(int state, String msg) {
                // A failure on the first page replaces the screen with the error view; on later
                // pages only the load-more footer shows the error.
                if (pg == 1) {
                    getChangeHolder().showErrorView();
                } else {
                    mXListView.setErrorLoadMore();
                }
            }

            @Override
            public void onNetError(int netCode) {
                if (pg == 1) {
                    getChangeHolder().showErrorView();
                } else {
                    mXListView.setErrorLoadMore();
                }
            }
        });
    }

    @Override
    public void onErrorViewRefresh() {
        // A retry from the error view restarts from reading contacts, not just from loading the
        // list.
        uploadContact();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canUseResume) {
            DLog.log("----onResume---");
            uploadContact();
        }
    }

    /**
     * 获取本地通讯录
     *
     * @return 通讯录
     */
    private List<ContactReader.Contact> getLocalTongXunLu() {
        List<ContactReader.Contact> tongxunlu = new ArrayList<>();
        // The cache key is the device id followed by a fixed upload path; a missing entry yields
        // an empty list.
        String s = DiskCache.get(mImei + "https://app.example/v10/user/contact");
        if (s != null) {
            tongxunlu.addAll(JSONObject.parseArray(s, ContactReader.Contact.class));
        }
        return tongxunlu;
    }

    private void dealPostError() {
        // A cached list means an earlier upload succeeded, so the list is still loaded after a
        // failed upload; without one, the error view and a toast are shown.
        if (!getLocalTongXunLu().isEmpty()) {
            initData();
        } else {
            getChangeHolder().showErrorView();
            toast(Tool.ERROR_STE);
        }
    }

    /**
     * 请求权限
     */
    @AfterPermissionGranted(OPEN_READ_PHONE_STATE)
    public void requestReadContactsPermission() {
        // The annotation ties this method to request code OPEN_READ_PHONE_STATE, so
        // EasyPermissions can call it again once that request is granted; when the permission is
        // already held, it only logs.
        String[] perms = {Manifest.permission.READ_CONTACTS};
        if (EasyPermissions.hasPermissions(this, perms)) {//有权限
            DLog.log("*****有权限啦啦啦******");

        } else {//无权限
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(this, "需开启读取联系人权限，以确保功能正常使用", OPEN_READ_PHONE_STATE, perms);
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Logs the outcome for each requested permission, then passes the result on to the base
        // class.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                }
            } else {
                DLog.log("权限已申请---" + i);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
