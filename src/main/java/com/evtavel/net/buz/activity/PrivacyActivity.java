/*
 * Shows the privacy policy page, loaded from the privacypolicy_url string resource, in a WebView
 * under a title bar titled "隐私政策".
 */
package com.evtavel.net.buz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;

public class PrivacyActivity extends BaseActivity {
    private AppTitleBar mTitleBar;
    /**
     * -1 means no result is reported when back is pressed.
     */
    private int requestCode = -1;

    public static void start(Context context) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        mTitleBar = findViewById(R.id.title);
        mTitleBar.setTitle("隐私政策");
        init();
    }

    private void init() {
        WebView wv_agreement = findViewById(R.id.wv_agreement);
        // A plain WebViewClient keeps link navigation inside this WebView rather than passing it
        // to another app.
        wv_agreement.setWebViewClient(new WebViewClient());
        wv_agreement.getSettings().setJavaScriptEnabled(true);
        wv_agreement.loadUrl(getResources().getString(R.string.privacypolicy_url));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//允许HTTPS页面加载HTTP资源
            wv_agreement.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    //onkeyDown事件，控制返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is never consumed; when requestCode is not -1, a result is set first and then the
        // normal back handling closes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && requestCode != -1) {
            setResult(requestCode);
        }
        return super.onKeyDown(keyCode, event);
    }
}
