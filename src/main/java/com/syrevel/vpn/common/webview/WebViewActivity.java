/*
 * Shows a single web page in a toolbar activity. onCreate reads the URL from the "key_url_bundle"
 * intent extra, finds the web view, loads the URL if it is not empty, and then sets the title.
 * onDestroy destroys the web view and drops the reference.
 */
package com.syrevel.vpn.common.webview;

import android.os.Bundle;
import android.text.TextUtils;

import com.syrevel.vpn.common.ui.ToolbarCommonActivity;
import com.syrevel.vpn.free.safety.R;

public class WebViewActivity extends ToolbarCommonActivity {

    private String url;
    private CustomWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // The URL has to be read first, because loadPageUrl skips loading while url is null or
        // empty.
        readUrlFromIntent();
        initWebView();
        loadPageUrl();
        setupTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is assigned in onCreate by initWebView, so this relies on onCreate having
        // completed.
        webView.destroy();
        webView = null;
    }

    private void initWebView() {
        webView = findViewById(R.id.wv_common_webview_webview);
    }

    private void readUrlFromIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            try {
                url = bundle.getString("key_url_bundle");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadPageUrl() {
        if (TextUtils.isEmpty(url)) return;
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title is always the privacy policy string, whatever URL was loaded.
     */
    public void setupTitle() {
        setTitle(R.string.privacy_policy);
    }

}
