/*
 * Shows a titled web page whose address is a base URL joined to a page path passed in as an intent
 * extra. The base comes from the sa.http.baseUrl system property, with a fixed fallback, and is
 * joined without any separator. Back and the ivMsg button both just finish the screen.
 */
package sa.calmebex.com.login.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;

@EActivity(R.layout.activity_statement)
public class StateMentActivity extends BaseActivity {
    @ViewById
    WebView wvWeb;
    @ViewById
    TextView tvHomeName;

    @Extra("urlString")
    String urlStr;

    @Extra("title")
    String title;
    /**
     * Read once when the activity is constructed. Because joining adds no slash, the base must end
     * with "/".
     */
    String urlDefultStr = System.getProperty("sa.http.baseUrl", "https://www.vendor.example/");

    @AfterViews
    void init() {
        initWebView();
        tvHomeName.setText(title);
    }

    private void initWebView() {
        WebSettings webSettings = wvWeb.getSettings();
        webSettings.setSupportZoom(false); //去除缩放按钮
        // Wide viewport plus overview mode fit the page to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 自适应屏幕
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true); // 加载图片
        wvWeb.loadUrl(urlDefultStr+urlStr);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Click
    void ivMsg() {
        onBackPressed();
    }
}
