package com.evtavel.net.buz.activity;

import android.Manifest;
import android.os.Bundle;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.TitleTwoButtonDialog;
import com.evtavel.net.buz.util.LocalValue;

/**
 * The launcher. On the first start it shows the permission notice (agreement and privacy links);
 * once it is agreed to, it asks for the permissions and opens MainActivity.
 */
public class WelcomeActivity extends BaseActivity {

    private static final String AGREED = "welcome_notice_agreed";

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        if (LocalValue.getBoolean(AGREED, false)) {
            askPermissions();
        } else {
            showNotice(13);
        }
    }

    /** 13: the notice; 15: asked again after the notice was closed; closing that one leaves the app. */
    private void showNotice(final int type) {
        new TitleTwoButtonDialog(this, new Runnable() {
            @Override
            public void run() {
                LocalValue.putBoolean(AGREED, true);
                askPermissions();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (type == 13) {
                    showNotice(15);
                } else {
                    finish();
                }
            }
        }, type).show();
    }

    private void askPermissions() {
        requestPermissions(this, PERMISSIONS, new RequestPermissionCallBack() {
            @Override
            public void granted() {
                enter();
            }

            @Override
            public void denied() {
                enter();
            }
        });
    }

    private void enter() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.start(WelcomeActivity.this);
                finish();
            }
        }, 1000);
    }
}
