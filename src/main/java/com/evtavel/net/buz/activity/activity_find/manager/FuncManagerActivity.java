/*
 * Shows the management screen for one activity item. It fetches a FuncManage record by the id
 * passed as "pid", fills text and image views from it, and links to member, invite and sign-in
 * management plus a phone call. start opens it for a result. Leaving through either the title-bar
 * back button or the system back key reports requestCode as the result code when one was given.
 * isLoad keeps a second fetch from starting while one is running, and shuju keeps the loaded
 * record that the sign-in link needs.
 */
package com.evtavel.net.buz.activity.activity_find.manager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_imom.ImomentInviteActivity;
import com.evtavel.net.buz.entity.Finds.FuncManage;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.FindClient;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.GlideUtils;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

import org.json.JSONException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 管理详情
 */
public class FuncManagerActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private FuncManage shuju;
    private boolean isLoad;
    private Intent intent;
    private String parentId;
    private TextView tv_rqi;
    private TextView tv_gzhu;
    private TextView tv_yqfs;
    private ImageView iv_func_img;
    private TextView tv_time;
    private TextView tv_yqnum;
    private TextView tv_content;
    private TextView tv_name;
    private ImageView iv_img;
    /**
     * -1 means no result is reported on exit; any other value is echoed back as the result code.
     */
    private int requestCode = -1;
    private String accId;
    private static final int OPEN_READ_PHONE_STATE = 124;

    public static void start(BaseActivity context, String parentId,int requestCode) {
        Intent intent = new Intent(context, FuncManagerActivity.class);
        intent.putExtra("pid",parentId);
        intent.putExtra("requestCode",requestCode);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The same requestCode is also stored as an extra, because the launched screen returns it
        // as its result code.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_manager);
        intent=getIntent();
        parentId = intent.getStringExtra("pid");
        // Without the extra this stays -1, which turns off setResult in both exit paths.
        requestCode = intent.getIntExtra("requestCode",-1);
        initialize();
        initData();
    }

    private void initialize() {
        tv_rqi = (TextView) findViewById(R.id.tv_func_mana_rqi);
        tv_gzhu = (TextView) findViewById(R.id.tv_func_mana_gzhu);
        tv_yqfs = (TextView) findViewById(R.id.tv_func_type_item_yqfs);
        iv_func_img = (ImageView) findViewById(R.id.iv_func_type_fun_img);
        tv_time = (TextView) findViewById(R.id.tv_func_type_item_time);
        tv_yqnum = (TextView) findViewById(R.id.tv_func_type_item_yqnum);
        tv_content = (TextView) findViewById(R.id.tv_func_type_item_content);
        tv_name = (TextView) findViewById(R.id.tv_func_type_item_name);
        iv_img = (ImageView) findViewById(R.id.iv_func_type_item_img);
        findViewById(R.id.mem_ll).setOnClickListener(this);
        findViewById(R.id.yao_ll).setOnClickListener(this);
        findViewById(R.id.sign_ll).setOnClickListener(this);
        findViewById(R.id.tv_manage_kfdh).setOnClickListener(this);
        AppTitleBar titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        titleBar.seTitletLeftClick(new AppTitleBar.setOnTitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                // Sends requestCode itself as the result code rather than RESULT_OK. The caller's
                // onActivityResult therefore sees the same number in both requestCode and
                // resultCode.
                if (requestCode != -1) {
                    setResult(requestCode);
                }
                finish();
            }
        });

    }


    @Override
    public void onBackPressed() {
        if (requestCode != -1) {
            setResult(requestCode);
        }
        super.onBackPressed();
    }

    private void initData() {
        // Drops the call while an earlier fetch is still running, so at most one request is in
        // flight.
        if (isLoad) {
            return;
        }
        isLoad = true;
        FindClient.funcManage(parentId,new Client.RequestCallback<FuncManage>() {
            @Override
            public void onSuccess(FuncManage result) throws JSONException {
                // The flag is cleared before rendering, so a later fetch can still run even if
                // initAdapter throws.
                isLoad = false;
                initAdapter(result);

            }

            @Override
            public void onStateError(int state, String msg) {
                isLoad = false;
                // Failures are only logged: the views keep their layout defaults and shuju stays
                // null, so the sign-in link does nothing.
                DLog.log("活动管理获取失败");
                DLog.log("code:" + state + "--msg:" + msg);
            }

            @Override
            public void onNetError(int errorNo) {
                isLoad = false;
                DLog.log("活动管理-网络故障");
            }
        });
    }

    private void initAdapter(FuncManage shuju) {
        this.shuju = new FuncManage();
        this.shuju = shuju;
        // The header shows the popularity (member count) and favourites counts.
        tv_rqi.setText("人气：" + this.shuju.memCount);
        tv_gzhu.setText("收藏：" + this.shuju.collectCount);
        tv_name.setText(this.shuju.sort);
        tv_content.setText(this.shuju.content);
        // genderLimit is mapped to a label: "0" means no limit, "1" means men only and "2" means
        // women only.
        String genderLimit = this.shuju.genderLimit;
        String xb = null;
        if (genderLimit.equals("0")){
            xb = "不限";
        } else if (genderLimit.equals("1")){
            xb = "限男士";
        } else if (genderLimit.equals("2")){
            xb = "限女士";
        }

        // For example, a person value of "10" with genderLimit "1" shows "10，限男士".
        tv_yqnum.setText(this.shuju.person + "，" + xb);
        // A typeId of "1" shows a start-end range, and every other type shows only the start time.
        if (this.shuju.typeId.equals("1")){
            tv_time.setText(this.shuju.startTime +"-"+this.shuju.endTime);
        } else {
            tv_time.setText(this.shuju.startTime);
        }
        tv_yqfs.setText(this.shuju.invite);
        GlideUtils.glideHouseItemIcon(mBaseActivity,shuju.sortIcon,iv_img);
        // Only the first picture is shown. With no pictures the image is made INVISIBLE, so it
        // keeps its layout space.
        if (this.shuju.pics.size() > 0){
            GlideUtils.glideHouseItemIcon(mBaseActivity,shuju.pics.get(0),iv_func_img);
        }else {
            iv_func_img.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yao_ll:
                //邀请成员
                ImomentInviteActivity.start(this);
                break;
            case R.id.mem_ll:
                //成员管理
                Intent intent=new Intent(this,FuncMemListActivity.class);
                intent.putExtra("parentId",parentId);
                startActivity(intent);
                break;
            case R.id.sign_ll:
                //签到管理
                if (shuju == null) {
                    break;
                }
                Intent intent1=new Intent(this,MemberManagerActivity.class);
                intent1.putExtra("isOpen",shuju.isOpen);
                intent1.putExtra("parentId",parentId);
                startActivity(intent1);
                break;
            case R.id.tv_manage_kfdh:
                Tool.callPhone(this,"4000000000");
                break;
        }
    }

    /**
     * Checks for CALL_PHONE and, if it is missing, asks for it through EasyPermissions with a
     * rationale message. After the permission is granted, the annotation re-runs this method,
     * which then takes the has-permission branch.
     */
    @AfterPermissionGranted(OPEN_READ_PHONE_STATE)
    public void requestReadContactsPermission() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            DLog.log("*****有权限啦啦啦******");
        } else {
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(this, "需开启拨打电话的权限，以确保功能正常使用", OPEN_READ_PHONE_STATE, perms);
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each permission's outcome is only logged by its index, and no state changes here.
        for (int i = 0; i < grantResults.length; i++) {
            int grantResult = grantResults[i];
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    //true表明用户没有永久的拒绝，false表示禁止了询问按钮
                    DLog.log("选了不再询问---" + i);
                }
            } else {
                DLog.log("权限已申请---" + i);
            }
        }
        // Hands the results on to the BaseActivity handling after logging.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
