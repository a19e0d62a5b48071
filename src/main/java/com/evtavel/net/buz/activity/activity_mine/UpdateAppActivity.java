/*
 * Shows the installed version name and starts an update check, passing the version code as text
 * (e.g. 12 becomes "12"); the isNew callback shows a message when no newer version exists.
 */
package com.evtavel.net.buz.activity.activity_mine;

import android.os.Bundle;
import android.widget.TextView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.util.SysInfoUtil;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.UpdateApp2;

public class UpdateAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);

        TextView tv = (TextView) findViewById(R.id.tv);
        tv.setText("当前版本号V" + SysInfoUtil.getVersionName(this));
        int versionCode = SysInfoUtil.getVersionCode(this);

        UpdateApp2 updateApp = new UpdateApp2();
        updateApp.updateApp(this, versionCode + "", new UpdateApp2.OnCheckUpdateListener() {
            @Override
            public void isNew() {
                ToastUtil.showLong("当前已经是最新版本");
            }
        });
    }
}
