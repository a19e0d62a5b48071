/*
 * Loads a fixed agreement page into the layout's WebView, with JavaScript enabled and zoom set up
 * for reading.
 */
package com.evtavel.net.buz.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;

/**
 * 用户协议
 */
public class UserXyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_me);
        WebView wv = (WebView) findViewById(R.id.wb);

        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);  // 设置支持JS脚本

        // 设置为true缩放按钮会出现,false不会出现
        settings.setDisplayZoomControls(false);
        // 设置支持页面缩放
        settings.setBuiltInZoomControls(true);


        // Single-column layout with overview mode fits the page to the screen width; pinch zoom
        // stays on while the zoom buttons are hidden.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        wv.loadUrl("https://www.estate-portal.example/brokerxy/agreement.html");
    }
}
