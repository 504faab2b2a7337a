/*
 * Displays a web page in a WebView with JavaScript and DOM storage on and a JsInterface object
 * exposed under the name android. The page can fix the title through setNavigationTitle and turn
 * on in-page back navigation through setControlBack; the title-bar back button and the hardware
 * back key both go through goBack. The URL arrives as an intent extra and is loaded through
 * RequestFactory.url, so the store.server override applies to pages too.
 */
package com.cyvitec.store.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.http.RequestFactory;

import com.lonn.core.utils.ResourceUtils;
import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.html.JsInterface;

/**
 * 网页（H5）：页面可通过 JsInterface（名为 "android"）设置标题、接管返回键等。
 */
public class HtmlActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";

    ProgressBar progressBar;
    WebView webView;

    private String url;
    /** 页面通过 setNavigationTitle 设置过标题后，不再用网页的 title */
    private volatile boolean titleSet = false;
    /** true 时返回先在网页历史中后退 */
    private volatile boolean controlBack = false;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // NEW_TASK is required when starting from a non-Activity context such as the Application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initExtras(Bundle extras) {
        url = extras.getString(EXTRA_URL);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_html);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void initData() {
        titleView.setThemeColor(ResourceUtils.getColor(this, R.color.brown));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsInterface(this), "android");
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden once progress reaches 100 and shown again as soon as a later load reports
                // less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Until the page sets its own title, each received page title replaces the title
                // bar text.
                if (!titleSet) {
                    titleView.setTitle(title);
                }
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initTitleBar() {
        if (!TextUtils.isEmpty(url)) {
            // Nothing is loaded for a missing or empty url, so the page stays blank.
            webView.loadUrl(RequestFactory.url(url));
        }
    }

    /** 由页面调用（JS 线程） */
    public void setNavigationTitle(final String title) {
        // Set before posting, so a page title received in between no longer overwrites it;
        // volatile makes this write from the JavaScript thread visible on the UI thread, where the
        // view itself is changed.
        titleSet = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleView.setTitle(title);
            }
        });
    }

    public void setControlBack(boolean controlBack) {
        this.controlBack = controlBack;
    }

    @Override
    public void onBackClick() {
        goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always consumes the back key, so the default handling never runs for it here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // Without controlBack the activity closes even when the page has history to go back to.
        if (controlBack && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
