/*
 * Shows one web page in a WebView under the app title bar. The start overloads put an optional url
 * and title into the intent; onCreate falls back to the agreement url from resources when the url
 * is empty, and init loads it. When no title is passed, the bar starts empty and is replaced by
 * the page's own title once the WebView reports it.
 */
package com.evtavel.net.buz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtavel.net.buz.R;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;

/**
 * 用户协议，也用来打开其他网页（VR、360全景、品牌、招商、广告链接）
 */
public class AgreementActivity extends BaseActivity {
    /**
     * Intent extra keys shared by start and onCreate; both extras may be absent or null.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    private AppTitleBar mTitleBar;

    /**
     * 用户协议
     */
    public static void start(Context context) {
        start(context, null, null);
    }

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    /**
     * A null url or title is stored as null and handled in onCreate, so every overload ends here.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        mTitleBar = findViewById(R.id.title);
        String url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // Without a url this is the user agreement page.
        if (TextUtils.isEmpty(url)) {
            url = getResources().getString(R.string.useragreement_url);
            title = "用户协议";
        }
        // A null title shows an empty bar until the page reports its own title.
        mTitleBar.setTitle(title == null ? "" : title);
        // titleFromPage is true only when no title came in, e.g. start(context, someUrl). The
        // agreement fallback always sets "用户协议", so that page keeps its fixed title.
        init(url, TextUtils.isEmpty(title));
    }

    private void init(String url, final boolean titleFromPage) {
        WebView wv_agreement = findViewById(R.id.wv_agreement);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        wv_agreement.setWebViewClient(new WebViewClient());
        // A link opened without a title shows the page's own title.
        if (titleFromPage) {
            wv_agreement.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    mTitleBar.setTitle(title);
                }
            });
        }
        // JavaScript is on for every page loaded here, the agreement as well as passed-in links.
        wv_agreement.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//允许HTTPS页面加载HTTP资源
            wv_agreement.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wv_agreement.loadUrl(url);
    }
}
