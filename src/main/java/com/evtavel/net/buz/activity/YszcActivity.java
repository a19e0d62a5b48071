package com.evtavel.net.buz.activity;

/**
 * 隐私政策（设置页的入口），即 PrivacyActivity 这一页
 */
public class YszcActivity extends PrivacyActivity {
}
