/*
 * In-app browser activity. startWebView puts the URL in the intent and starts this activity.
 * onCreate inflates a layout found by name, wires four buttons to onClick, enables JavaScript,
 * keeps link navigation inside the WebView, drives a progress bar from load progress, and loads
 * the URL. onClick compares the clicked view's id with ids it looks up by name each time.
 */
package cn.mividor.extension.thirdparty.webcontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.mividor.extension.util.RHelper;

/**
 * 网页内容页：后退、前进、刷新、关闭与加载进度
 */
public class GyWeb extends Activity implements View.OnClickListener {

    private static final String EXTRA_URL = "url";

    private WebView webView;
    private ProgressBar progressBar;

    public static void startWebView(Context context, String url) {
        Intent intent = new Intent(context, GyWeb.class);
        intent.putExtra(EXTRA_URL, url);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RHelper.getLayoutResIDByName(this, "gy_activity_web_content"));
        webView = (WebView) findViewById(RHelper.getIdResIDByName(this, "wv_content"));
        progressBar = (ProgressBar) findViewById(RHelper.getIdResIDByName(this, "pb_web_progress"));
        for (String button : new String[]{"btn_back", "btn_next", "btn_refresh", "btn_close"}) {
            findViewById(RHelper.getIdResIDByName(this, button)).setOnClickListener(this);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links in this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is hidden at 100 and shown again when a new load reports lower progress,
                // for example after a refresh.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == RHelper.getIdResIDByName(this, "btn_back")) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (id == RHelper.getIdResIDByName(this, "btn_next")) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (id == RHelper.getIdResIDByName(this, "btn_refresh")) {
            webView.reload();
        } else {
            finish();
        }
    }
}
