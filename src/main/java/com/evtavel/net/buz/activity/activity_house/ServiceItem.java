/*
 * Shows the service-items screen, inflating activity_service_item and setting the title bar to its
 * heading, with no further logic.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.os.Bundle;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;

public class ServiceItem extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_item);
        initView();
    }

    private void initView() {
        AppTitleBar titleId = (AppTitleBar) findViewById(R.id.titleId);
        titleId.setTitle("服务项目");

    }


}
