/*
 * Shows the about screen, where tapping the phone entry dials a fixed number through
 * Tool.callPhone. It also carries EasyPermissions wiring for the CALL_PHONE permission:
 * requestReadContactsPermission checks for the permission or asks for it under
 * OPEN_READ_PHONE_STATE, and the granted and denied callbacks only log the outcome.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.Tool;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks{

    private final static int OPEN_READ_PHONE_STATE = 124;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);

        findViewById(R.id.phone_tv).setOnClickListener(this);

        initDebug();
    }

    private void initDebug() {
        TextView debug_info = (TextView) findViewById(R.id.debug_info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_tv:
                Tool.callPhone(this, "4000000000");
                break;
        }
    }
    /**
     * EasyPermissions calls this method again once every permission requested under
     * OPEN_READ_PHONE_STATE is granted, so the granted branch runs on that second pass. The string
     * passed to requestPermissions is the rationale text EasyPermissions shows to the user.
     */
    @AfterPermissionGranted(OPEN_READ_PHONE_STATE)
    public void requestReadContactsPermission(){
        String[] perms = {Manifest.permission.CALL_PHONE};
        if(EasyPermissions.hasPermissions(this, perms)){
            DLog.log("*****有权限啦啦啦******");
        }else{
            DLog.log("******没有权限******");

            EasyPermissions.requestPermissions(this, "需开启拨打电话的权限，以确保功能正常使用",
                    OPEN_READ_PHONE_STATE, perms);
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
        // permissions and grantResults are parallel arrays, so permissions[i] names the permission
        // whose result is grantResults[i]. Each entry is only logged before the whole result is
        // passed up to the superclass.
        for (int i = 0; i < grantResults.length; i++) {
            //拒绝状态
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                }
            } else {
                DLog.log("权限已申请---"  + i);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
