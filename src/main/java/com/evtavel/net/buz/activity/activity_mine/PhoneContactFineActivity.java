/*
 * Reads the phone's contacts and uploads them with the user's mobile number when they differ from
 * the copy cached under "phone_contact". It then fetches and lists users through
 * OtherClient.regState, with a letter side bar for jumping. The usual order is uploadContact, then
 * upContact when needed, then regState. isLoadUp and isLoad stop overlapping calls of each
 * request, and loadOk records a successful upload so the error-view retry can go straight to
 * regState. An empty read with no cached contacts asks for the contacts permission, and after the
 * user accepts, every onResume reads the contacts again.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.PhoneContactFindAdapter;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.ContactReader;
import com.evtavel.net.buz.ui.helper.PageChangeHolder;
import com.evtavel.net.buz.ui.widget.letter_index.SideBar;
import com.evtavel.net.buz.util.CheackPermissionsUtils;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.UITool;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 *通讯录查找
 */
public class PhoneContactFineActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
    private PhoneContactFineActivity context;
    private PhoneContactFindAdapter adapter;
    private ListView lv;
    /**
     * The adapter's constructor is given this list. regState clears and refills it in place, then
     * notifies the adapter.
     */
    private List<User> list=new ArrayList<>();
    private User user;
    /**
     * isLoad and isLoadUp are in-flight guards for regState and upContact, and every callback of
     * the matching request clears them. canUseResume is set when the permission dialog's allow
     * button is tapped and is never cleared here.
     */
    private boolean isLoad,isLoadUp,canUseResume;
    private String mePhone;
    private SideBar sideBar;
    public TextView dialog;
    private List<ContactReader.Contact> contactResults=new ArrayList<>();
    /**
     * Cached contacts, loaded once in onCreate. Later saves to "phone_contact" do not update this
     * field, so comparisons use the snapshot from creation.
     */
    private List<ContactReader.Contact> listLoacl;
    private CheackPermissionsUtils mPermissionsChecker; //权限检测器
    private FrameLayout fl;

    /**
     * Set after the first successful upload, so onErrorViewRefresh then retries only the list
     * request.
     */
    private boolean loadOk=false;

    //权限标示
    private static final int OPEN_READ_PHONE_STATE = 124;

    public static void start(Context context){
        Intent intent = new Intent(context, PhoneContactFineActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_contact_find);
        context=PhoneContactFineActivity.this;
        user= (User) LocalValue.getSingleObject("userInfo",User.class);
        // mePhone is sent with every upload and is read from the cached user object.
        mePhone=user.getMobile();
        mPermissionsChecker =new CheackPermissionsUtils();
         listLoacl= (List<ContactReader.Contact>) LocalValue.getSingleObject("phone_contact",ContactReader.Contact.class);
         // With nothing cached, an empty list stands in, so the isEmptyList checks below treat it
         // as no cache.
         if(listLoacl==null){
             listLoacl=new ArrayList<>();
         }

        initView();

        // The loading view stays until an upload or list request ends, or until the empty view is
        // shown.
        getChangeHolder().showLoadingView();
        uploadContact();
    }

    private void initView() {
        initChangeHolder();
        lv= (ListView) findViewById(R.id.lv);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        fl= (FrameLayout) findViewById(R.id.data);
        sideBar.setTextView(dialog);
        adapter=new PhoneContactFindAdapter(this,list);
        lv.setAdapter(adapter);
        sideBar.setVisibility(View.VISIBLE);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // Jumps to the first row of the touched letter's section. With no such section,
                // "☆" scrolls to the top and other letters leave the list where it is.
                if (adapter != null && !adapter.isEmpty()) {
                    int position = adapter.getPositionForSection(letter.charAt(0));
                    if (position != -1) {
                        lv.setSelection(position);
                    } else if (letter.startsWith("☆")) {
                        lv.setSelection(0);
                    }
                }
            }
        });
    }

    /**
     * 上传手机联系人
     */
    private void uploadContact() {
        //读取手机联系人
        ContactReader.startRead(new ContactReader.OnContactReadCompleteListener() {
            //读取完成
            @Override
            public void onComplete(List<ContactReader.Contact> results) {
                    contactResults.clear();
                    contactResults.addAll(results);

                    // An empty read falls back to uploading the cache. With no cache either, it
                    // shows the permission dialog and the empty view.
                    if(Tool.isEmptyList(results)){
                        if(!Tool.isEmptyList(listLoacl)) {
                            upContact(listLoacl);
                        }else{
                            doNoPermissions();
                            getChangeHolder().showEmptyView();
                        }
                    }else {
                        // The new read is cached only once it matches the cache or has been
                        // uploaded. listLoacl holds the snapshot from onCreate.
                        if (!Tool.isEmptyList(listLoacl)) {
                            // Compares in order with equals. For example, with 3 cached and 3 read
                            // contacts where the second differs, the loop breaks at a = 1. a is
                            // not 3, so the read is uploaded; only a loop that reaches the size
                            // skips the upload.
                            if(listLoacl.size()==results.size()) {
                                int a=0;
                                for (a = 0; a < listLoacl.size(); a++) {
                                    ContactReader.Contact contact=      listLoacl.get(a);
                                    ContactReader.Contact contact1=      results.get(a);
                                    if(!contact.equals(contact1))
                                    break;
                                }
                                if(a==listLoacl.size()){//说明和本地一样，不需要上传
                                    LocalValue.saveSingleObject("phone_contact", results);
                                    regState();
                                }else{
                                    upContact(results);
                                }
                            }else{
                                upContact(results);
                            }

                        } else {
                            upContact(results);
                        }
                    }
            }
        });
    }
    /**
     * Returns at once while an earlier upload is in flight. On success the uploaded list becomes
     * the cache and the user list is requested.
     */
    private void upContact(final List<ContactReader.Contact> results) {
        if(isLoadUp)return;
        isLoadUp=true;
        OtherClient.uploadContact(mePhone,results, new Client.RequestCallback<User>() {
            @Override
            public void onSuccess(User result) {
                loadOk=true;
                isLoadUp=false;
                LocalValue.saveSingleObject("phone_contact", results);
                DLog.log("上传成功");
                regState();
            }
            @Override
            public void onStateError(int errorCode, String errorMessage) {
                // A failed upload shows the error view, whose retry starts the upload again.
                isLoadUp=false;
                getChangeHolder().showErrorView();
                DLog.log("上传失败");
                DLog.log("code:"+errorCode+"--msg:"+errorMessage);
            }

            @Override
            public void onNetError(int exception) {
                isLoadUp=false;
                getChangeHolder().showErrorView();
                DLog.log("上传通讯录-网络故障");
            }
        });
    }

    //    请求联系人列表
    private void regState() {
        // Ignored while an earlier list request is in flight, so repeated retries or resumes do
        // not overlap.
        if(isLoad)return;
        isLoad=true;
        OtherClient.regState(0, 0, new Client.RequestCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> users) {
                isLoad=false;
                // The list is cleared before the results are added, so each successful call
                // replaces what is shown.
                list.clear();
                list.addAll(users);
                adapter.notifyDataSetChanged();

                // An empty result puts a permission hint on the empty view; otherwise the data
                // FrameLayout is shown.
                if(Tool.isEmptyList(list)){
                    getChangeHolder().setOnViewChangeListener(new PageChangeHolder.SimpleOnViewChangeListener(){
                        @Override
                        public void onEmptyShow(View emptyView) {
                            super.onEmptyShow(emptyView);
                            TextView tvEmptyStr = (TextView) emptyView.findViewById(R.id.comment);
                            tvEmptyStr.setText("请您先去手机设置权限管理里面修改权限");
                        }
                    });
                    getChangeHolder().showEmptyView();
                }else {
                    getChangeHolder().showDataView(fl);
                }
            }
            @Override
            public void onStateError(int errorCode, String errorMessage) {
                isLoad=false;
                getChangeHolder().showErrorView();
                DLog.log("code:"+errorCode+"--msg:"+errorMessage);
            }

            @Override
            public void onNetError(int exception) {
                isLoad=false;
                getChangeHolder().showErrorView();
                DLog.log("获取手机通讯录-网络故障");
            }
        });
    }

    private void doNoPermissions() {
        // The allow action sets canUseResume and requests the permission, so later resumes read
        // the contacts again. The other action closes the screen.
        UITool.showDialogTwoButton2(context, "获取手机联系人", "允许", new Runnable() {
            @Override
            public void run() {
                canUseResume=true;
                requestReadContactsPermission();
            }
        }, new Runnable() {
            @Override
            public void run() {
             finish();
            }
        });
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // After a successful upload only the list is fetched again. Otherwise the whole
        // read-and-upload sequence reruns behind the loading view.
        if(loadOk){
            regState();
        }else {
            getChangeHolder().showLoadingView();
            uploadContact();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // False until the permission dialog is accepted, so the first resume does not repeat the
        // read that onCreate already started.
        if(canUseResume) {
            DLog.log("----onResume---");
            uploadContact();
        }
    }

    /**
     * 申请读取联系人权限
     */
    @AfterPermissionGranted(OPEN_READ_PHONE_STATE)
    public void requestReadContactsPermission(){
        // Requests READ_CONTACTS, with a rationale message, only when it is not already held; when
        // it is held the method only logs.
        String[] perms = {Manifest.permission.READ_CONTACTS};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission
            DLog.log("*****有权限啦啦啦******");
        } else {
            DLog.log("******没有权限******");
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "需开启读取联系人权限，以确保功能正常使用",
                    OPEN_READ_PHONE_STATE, perms);
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        DLog.log("******没有权限******onPermissionsDenied");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only logs the outcome for each permission, with an extra message when a denied one still
        // allows a rationale, then hands the result to the superclass.
        for (int i = 0; i < grantResults.length; i++) {
            if(grantResults[i]==PackageManager.PERMISSION_GRANTED){
                DLog.log("权限已申请---" + i);
            }else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
