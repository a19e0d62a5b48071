/*
 * Shows the signed-in user's connections list and drives the upload of the phone's address book
 * that the list depends on. On creation it restores the saved contact snapshot and uploaded-batch
 * count to pick an upload state. Once READ_CONTACTS is granted, initData branches on that state:
 * start a first full upload through UploadContactsService, resume an unfinished one, or, when
 * uploading has finished, diff the phone's contacts against the snapshot, send only the changes
 * and then load connections. Service progress and results arrive through an UploadContactsEvent
 * subscription that updates mState, the list and the progress bar. The list pages by mPg:
 * onRefresh resets it to 1 and onLoadMore appends the next page.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.ConnectionAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.Login;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.rx_java.EventListence;
import com.evtavel.net.buz.entity.rx_java.UploadContactsEvent;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.OtherClient;
import com.evtavel.net.buz.service.UploadContactsService;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.helper.ContactReader;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.RxBus;
import com.evtavel.net.buz.ui.widget.listview.XListView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ConnectionActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, XListView.IXListViewListener {

    private static final int RC_READ_CONTACTS_PERM = 124;
    private ConnectionAdapter adapter;
    private XListView xListView;
    /**
     * Backing list handed to the adapter; setData replaces its contents, and load-more appends to
     * it.
     */
    private List<User> mDataList = new ArrayList<>();
    private ConnectionActivity context;
    private Login login;
    private User user;
    /**
     * Upload states kept in mState. NO_UPLOAD means no saved progress or snapshot. UPLOAD_FINISH
     * means the saved batches cover every contact. UPLOADING means the service is marked alive.
     * UPLOAD_NOT_FINISH covers a stopped upload or a failed event.
     */
    private static final int NO_UPLOAD = 1;
    private static final int UPLOAD_FINISH = 2;
    private static final int UPLOADING    = 3;
    private static final int UPLOAD_NOT_FINISH = 4;
    /**
     * Saved snapshot of phone contacts under "phone_contact" plus the account id; used for the
     * batch count and for diffing.
     */
    private List<ContactReader.Contact> mLocalContacts;
    private FrameLayout mDataView;


    /**
     * FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts, which Android requires when
     * starting an activity from outside an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ConnectionActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    //分批上传，每批个数
    private double mEachUpload = 20f;
    /**
     * Batch count, ceil(contacts / mEachUpload) with a minimum of 1; for example 45 contacts give
     * ceil(2.25) = 3.
     */
    private int    mUpdateNum;
    private ProgressBar mProgressBar;
    /**
     * Saved number of batches already uploaded, stored as a string per account.
     */
    private String mUpdateProgress;
    /**
     * Fraction of batches done; 2 of 3 batches gives 0.667.
     */
    private double mUploadProgressNow;
    private RelativeLayout mProgressBarParent;
    private Button mPermissionButton;
    private LinearLayout mPermissionParent;
    private int mState;
    private TextView mTvProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection);
        initView();
        context = this;
        login = (Login) LocalValue.getSingleObject("loginRes", Login.class);
        user = (User) LocalValue.getSingleObject("userInfo", User.class);
        initLocalData();
        // Service events update the screen. A failure marks the upload unfinished and shows the
        // empty view. A success shows the bar, fills the list if it has data, and sets FINISH or
        // UPLOADING from mIsFinish.
        Tool.subEvent(this, 0, new UploadContactsEvent(), new EventListence<UploadContactsEvent>() {
            @Override
            public void callBack(UploadContactsEvent obj) {
                if(!obj.mIsOk){
                    mState = UPLOAD_NOT_FINISH;
                    getChangeHolder().showEmptyView();
                    mProgressBarParent.setVisibility(View.GONE);
                }else{
                    mProgressBarParent.setVisibility(View.VISIBLE);
                    if(!Tool.isEmptyList(obj.mDataList)){
                        getChangeHolder().showDataView(mDataView);
                        setData(obj.mDataList);
                    }else{
                        getChangeHolder().showEmptyView();
                    }
                    if(obj.mIsFinish){
                        mState = UPLOAD_FINISH;
                    }else{
                        mState = UPLOADING;
                    }
                    // mProgress counts batches; setProgressNow turns it into a percentage using
                    // mUpdateNum.
                    setProgressNow(obj.mProgress);
                }
            }
        });
    }

    private String tag = " >>>>> ";
    @Override
    protected void onResume() {
        super.onResume();
        // Set when the settings button sent the user to system settings, so coming back re-checks
        // the permission once.
        if(mIsFromPermission){
            mIsFromPermission = false;
            requestReadContactsPermission();
        }
    }

    /**
     * Rebuilds mState from the saved snapshot, the batch count and the service-alive flag, then
     * requests permission unless an upload is already running.
     */
    private void initLocalData(){
        mLocalContacts = (List<ContactReader.Contact>) LocalValue.
                getSingleObject("phone_contact" + UserInfoValue.getMyAccId(), ContactReader.Contact.class);
        mUpdateProgress = LocalValue.getSingleString("update_contact_progress" + UserInfoValue.getMyAccId());
        if(!Tool.isEmpty(mUpdateProgress)&&!Tool.isEmptyList(mLocalContacts)){
            // A ratio below 1 means everything fits in one batch; 7 contacts give 7/20 = 0.35, so
            // one batch.
            if(mLocalContacts.size()/mEachUpload < 1)
                mUpdateNum = 1;
            else
                mUpdateNum = (int) Math.ceil( mLocalContacts.size()/mEachUpload );
            // Example: saved progress "2" with 3 batches gives 0.667, which is under 100%, so the
            // service flag decides between UPLOADING and UPLOAD_NOT_FINISH.
            mUploadProgressNow = (Integer.parseInt(mUpdateProgress)/(mUpdateNum*1.0));
            if(mUploadProgressNow*100 >= 100 ){
                mState = UPLOAD_FINISH;
            }else{
                // Per-account flag telling whether the upload service is still running.
                boolean isAlive = LocalValue.getBoolean("service_is_alive" + UserInfoValue.getMyAccId(), false);
                if(isAlive){
                    mState = UPLOADING;
                }else{
                    mState = UPLOAD_NOT_FINISH;
                }
            }
        }else{
            mState = NO_UPLOAD;
        }
        // While uploading, initData is skipped; the list is filled by service events instead.
        if(mState!=UPLOADING){
            requestReadContactsPermission();
            mIsFirst = false;
        }
    }

    /**
     * Switches to the data view, replaces mDataList with the given items and pushes it to the
     * adapter.
     */
    private void setData(List<User> lists){
        if(mDataView != null){
            getChangeHolder().showDataView(mDataView);
        }
        mDataList.clear();
        mDataList.addAll(lists);
        if(adapter !=null){
            adapter.setData(mDataList);
        }
    }

    private void setProgressNow(int progressNow){
        // Example: 2 of 3 batches gives 2/3*100 = 66.67, truncated to 66%. At 100 or more the bar
        // is hidden.
        int progress = (int) (progressNow/(mUpdateNum*1.0)*100);
        mProgressBar.setProgress(progress);
        mTvProgress.setText(progress+"%");
        if(progress >= 100){
            mProgressBarParent.setVisibility(View.GONE);
        }
    }


    private void initView() {

        // Loading, empty and error layouts that the change holder switches between.
        initChangeHolder(R.layout.commen_loading,R.layout.commen_empty_fubu_tmp,R.layout.commen_error);

        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        TextView titleText = (TextView) titleBar.findViewById(R.id.title_tv);
        TextView addFriend_create = (TextView) titleBar.findViewById(R.id.right_tv);
        titleText.setText("我的人脉");
        addFriend_create.setText("");

        mProgressBarParent = (RelativeLayout) findViewById(R.id.progressParent_commen_listview_activity);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar_commen_listview_activity);
        mTvProgress = (TextView) findViewById(R.id.progress_tv_commen_xlv2_acvtivity);
        mPermissionParent = (LinearLayout) findViewById(R.id.setPermissionParent_commen_listview_activity);
        mPermissionButton = (Button) findViewById(R.id.button_commen_listview_activity);
        // Opens system settings and flags the return so onResume asks for the permission again.
        mPermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsFromPermission = true;
                Tool.startSystemSet();
            }
        });


        mDataView = (FrameLayout) findViewById(R.id.dataView_commen_listview_activity);
        xListView = (XListView) findViewById(R.id.lv);
        // Pull-to-refresh is off and load-more is on; connectionPerson later toggles load-more by
        // page size.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);

        if (adapter == null) {
            adapter = new ConnectionAdapter(this);
            xListView.setAdapter(adapter);
        }
    }


    private boolean mIsFirst = true;
    private boolean mIsFromPermission;
    @AfterPermissionGranted(RC_READ_CONTACTS_PERM)
    public void requestReadContactsPermission() {
        // When granted, initData runs; otherwise the system prompt is shown, and a denial lands in
        // onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
            initData();
        } else {
            // Do not have permissions
            DLog.log("******没有权限******" );
            EasyPermissions.requestPermissions(this, "需要读取通讯录权限", RC_READ_CONTACTS_PERM, Manifest.permission.READ_CONTACTS);
        }
    }

    private void initData() {
        DLog.log(tag + "有权限");
        // UPLOADING does nothing here because the service events already drive the screen.
        switch (mState) {
            case UPLOADING:
                break;
            case UPLOAD_FINISH:
                xListView.setPullLoadEnable(true);
                getChangeHolder().showLoadingView();
                mProgressBarParent.setVisibility(View.GONE);
                // Reads current phone contacts asynchronously, then compares them with the saved
                // snapshot.
                ContactReader.startRead(new ContactReader.OnContactReadCompleteListener() {
                    @Override
                    public void onComplete(List<ContactReader.Contact> localContact) {
                        mLocalContacts = (List<ContactReader.Contact>) LocalValue.
                                getSingleObject("phone_contact" + UserInfoValue.getMyAccId(), ContactReader.Contact.class);
                        // compare is true only when both lists have the same size and the snapshot
                        // contains every current contact.
                        if (mLocalContacts == null || !compare(mLocalContacts, localContact)) {
                            DLog.log(tag + "通讯录有变化");
                            // Without a saved snapshot every current contact counts as added.
                            if (mLocalContacts == null) mLocalContacts = new ArrayList<>();
                            // cha is the snapshot minus the current contacts (deleted), and req is
                            // the current contacts minus the snapshot (added). Example: saved
                            // {A,B} and current {B,C} give delete {A} and add {C}. Both rely on
                            // Contact equality in removeAll.
                            List<ContactReader.Contact> cha = new ArrayList<>(mLocalContacts);
                            List<ContactReader.Contact> bing = new ArrayList<>(mLocalContacts);
                            List<ContactReader.Contact> req = new ArrayList<>(localContact);
                            cha.removeAll(req);
                            req.removeAll(bing);
                            uploadContactsModify(req, cha, localContact);
                            // The new snapshot is saved once the diff upload succeeds.
                        } else {
                            DLog.log(tag + "通讯录没变");
                            connectionPerson(mPg);
                        }
                    }
                });
                break;
            case NO_UPLOAD:
            case UPLOAD_NOT_FINISH:
                // NO_UPLOAD disables load-more and starts a full upload; UPLOAD_NOT_FINISH
                // restarts the service from the saved batch count.
                if(mState == NO_UPLOAD){
                    xListView.setPullLoadEnable(false);
                    uploadContact();
                }else{
                    List<ContactReader.Contact> localContact = (List<ContactReader.Contact>) LocalValue.
                            getSingleObject("phone_contact" + UserInfoValue.getMyAccId(), ContactReader.Contact.class);
                    // Needs both saved progress and a snapshot; without them nothing is started.
                    if(!Tool.isEmpty(mUpdateProgress) && localContact != null){
                        Intent intent = new Intent(this,UploadContactsService.class);
                        // The service is told how many batches are done, that this is not a first
                        // upload, and the total contact count.
                        intent.putExtra("progress",Integer.parseInt(mUpdateProgress));
                        intent.putExtra("isFirst",false);
                        intent.putExtra("num",localContact.size());
                        startService(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 方法描述：上传通讯录
     */
    private void uploadContact() {
        // Reads all phone contacts; an empty result shows a toast and stops, otherwise the
        // snapshot is saved and the service starts a first upload.
        getChangeHolder().showLoadingView();
        ContactReader.startRead(new ContactReader.OnContactReadCompleteListener() {
            @Override
            public void onComplete(final List<ContactReader.Contact> result) {
                DLog.log("通讯录获取完毕");
                if(Tool.isEmptyList(result)){
                    DLog.log("没有获取到通讯录");
                    getChangeHolder().showDataView(mDataView);
                    xListView.setVisibility(View.VISIBLE);
                    mProgressBarParent.setVisibility(View.GONE);
                    mPermissionParent.setVisibility(View.GONE);
                    ToastUtil.show("通讯录为空");
                    return;
                }
                DLog.log("通讯录个数：" + result.size());
                getChangeHolder().showDataView(mDataView);
                xListView.setVisibility(View.VISIBLE);
                mProgressBarParent.setVisibility(View.VISIBLE);
                mPermissionParent.setVisibility(View.GONE);
                if(result.size()/mEachUpload < 1)
                    mUpdateNum = 1;
                else
                    mUpdateNum = (int) Math.ceil( result.size()/mEachUpload );
                // The snapshot is saved before the service starts so initLocalData can compute
                // batches on a later visit.
                LocalValue.saveSingleObject("phone_contact" + UserInfoValue.getMyAccId(), result);
                mUpdateNum = (int) Math.ceil( result.size()/mEachUpload );
                List<ContactReader.Contact> upList = new ArrayList<>(result);
                Intent intent = new Intent(ConnectionActivity.this,UploadContactsService.class);
                intent.putExtra("isFirst",true);
                intent.putExtra("num",result.size());
                startService(intent);
            }
        });
    }


    /**
     * 方法描述：修改通讯录
     */
    private void uploadContactsModify(List<ContactReader.Contact> add, List<ContactReader.Contact> delete,
                                      final List<ContactReader.Contact> snapshot) {
        // Without a cached user there is no mobile number to send, so nothing is uploaded and no
        // connections load.
        if(this.user == null) return;
        OtherClient.uploadContactModify(this.user.getMobile(), add, delete, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String strings) throws JSONException {
                DLog.log("上传更改的通讯录成功！");
                // The snapshot is replaced only on success, so a failed diff still differs next
                // time and is sent again.
                LocalValue.saveSingleObject("phone_contact" + UserInfoValue.getMyAccId(), snapshot);
                connectionPerson(mPg);
            }

            @Override
            public void onStateError(int code, String msg) {
                toast(msg);
                DLog.log("上传更新通讯录" + msg);
                // Connections are loaded even when the diff upload fails.
                connectionPerson(mPg);
            }

            @Override
            public void onNetError(int e) {
                DLog.log("上传更新通讯录" + e);
                connectionPerson(mPg);
            }
        });
    }

    /**
     * Current page of connections; refresh resets it to 1.
     */
    private int mPg = 1;
    /**
     * Chooses between replacing the list (refresh) and appending to it (load-more).
     */
    private boolean mIsRefresh = true;

    /**
     * 方法描述：人脉
     *
     * @param pg pg
     */
    private void connectionPerson(final int pg) {
        if(this.user == null) return;
        OtherClient.connectionPerson(this.user.getMobile(), pg, new Client.RequestCallback<List<User>>() {
            @Override
            public void onSuccess(List<User> datas) {
                // An empty first page shows the empty view. An empty later page goes on with the
                // size check, which turns load-more off.
                if (mIsRefresh&&Tool.isEmptyList(datas)) {
                    getChangeHolder().showEmptyView();
                    return;
                }
                getChangeHolder().showDataView(mDataView);

                // A full page of 10 suggests more pages may exist.
                if(datas.size() >= 10){//正常为10个
                    xListView.setPullLoadEnable(true);
                }else{
                    xListView.setPullLoadEnable(false);
                }
                if(mIsRefresh){
                    setData(datas);
                }else{
                    mDataList.addAll(datas);
                    // A copy is passed because setData clears mDataList before adding, which would
                    // empty the source if it were the same list.
                    List<User> dataList = new ArrayList<>(mDataList);
                    setData(dataList);
                }
                // Ends the list's loading-more state.
                xListView.stop();
            }

            @Override
            public void onStateError(int code, String msg) {
                getChangeHolder().showErrorView();
                DLog.log("code:" + code + "--msg:" + msg);
            }

            @Override
            public void onNetError(int e) {
                getChangeHolder().showErrorView();
                DLog.log("人脉-网络故障");
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which calls the granted or denied callbacks and
        // the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // On denial the progress bar and list are hidden and the panel with the settings button is
        // shown.
        mProgressBarParent.setVisibility(View.GONE);
        xListView.setVisibility(View.GONE);
        mPermissionParent.setVisibility(View.VISIBLE);
    }

    /**
     * 方法描述：list比较
     */
    public boolean compare(List<ContactReader.Contact> local, List<ContactReader.Contact> phone) {
        return local.size() == phone.size() && local.containsAll(phone);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the activity and the adapter from RxBus so no events arrive after
        // destruction.
        RxBus.getInstance().unSubscribe(this);
        if(adapter !=null)
            RxBus.getInstance().unSubscribe(adapter);
    }

    @Override
    public void onRefresh() throws JSONException {
        mIsRefresh = true;
        mPg = 1;
        connectionPerson(mPg);
    }

    @Override
    public void onLoadMore() throws JSONException {
        // Marks this request as an append and asks for the next page.
        mIsRefresh = false;
        ++mPg;
        connectionPerson(mPg);
    }
}
