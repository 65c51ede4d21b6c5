/*
 * Shows the page at the url extra in a WebView with JavaScript on, under a transparent status bar,
 * and copies each page title into the toolbar.
 */
package com.garvolix.mall.main.ui.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.utils.ScreenUtils;

/**
 * 网页：打开 "url"，标题跟随网页
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, true);
        setContentView(R.layout.activity_web);
        ScreenUtils.setStatusPadding(findViewById(R.id.page_main), this);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        TextView tvTitle = findViewById(R.id.tv_title);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page reports its title as it loads, so the bar changes with each navigation.
                tvTitle.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
