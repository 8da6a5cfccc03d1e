/*
 * Shows the privacy policy in a WebView, trying a remote page first and falling back to a copy
 * bundled in the app's assets. initUrls must run before setupWebView, which starts loading url.
 * PrivacyWebClient and PrivacyReloadTask read webView, fallbackUrl and fallbackLoaded from this
 * activity when they switch to the bundled page.
 */
package com.torlevia.cmarc.view.moremenu.privacy;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlevia.cmarc.R;

import com.torlevia.cmarc.view.moremenu.privacy.presenter.PrivacyPresenter;
import com.torlevia.cmarc.view.moremenu.privacy.presenter.PrivacyPresenterImpl;
import com.torlevia.cmarc.view.moremenu.privacy.presenter.PrivacyView;

import app.base2.BaseActivity;

import base.BasePresenter;

import app.util.GeoUtils;
import app.util.ServerConfig;

public class PrivacyActivity extends BaseActivity implements PrivacyView {

    WebView webView;

    PrivacyPresenter presenter;
    String url;
    String fallbackUrl;
    /**
     * Set by the web client or the timeout task when one of them switches to the bundled page, so
     * the other one does not load it again.
     */
    boolean fallbackLoaded = false;
    WebViewClient webViewClient = new PrivacyWebClient(this);


    private void initUrls() {
        // The remote address is the routed host plus a fixed path. The fallback is a file URL into
        // the assets folder named after the device's default country.
        url = ServerConfig.route("https://terms.provider.example") + "/terms/CN/privacy.html";
        String defaultCountry = GeoUtils.getDefaultCountry(this);
        fallbackUrl = "file:///android_asset/" + defaultCountry + "/privacy.html";
    }

    private void setupWebView() {
        webView = findViewById(R.id.webView_privacy);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // The client is installed before loadUrl so the first page's start and finish callbacks
        // reach it.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
        webView.clearHistory();
    }

    private void initView() {
        initUrls();
        setupWebView();
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, whose findViewById calls need the inflated
        // layout.
        super.onCreate(savedInstanceState);
        presenter = new PrivacyPresenterImpl(this);
        setContentView(R.layout.activity_privacy);
        setTitleText(R.string.MoreMenu_privacy);
        initBackButton();
        initView();
    }

}
