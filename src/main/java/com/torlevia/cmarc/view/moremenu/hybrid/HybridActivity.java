/*
 * Shows a server-hosted web page (notice, help or FAQ) in a WebView, chosen by the PageMode sent
 * as the "mode" intent extra. onCreate builds baseUrl from ServerConfig, then buildPageUrl appends
 * the page path and sets the title, then loadWebView opens the result. Links followed in the page
 * load into the same WebView, and the back key walks its history before leaving the screen.
 */
package com.torlevia.cmarc.view.moremenu.hybrid;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlevia.cmarc.R;

import app.util.ServerConfig;

import app.base2.BaseActivity;

import base.BasePresenter;

import com.torlevia.cmarc.view.moremenu.hybrid.mvp.HybridPresenter;
import com.torlevia.cmarc.view.moremenu.hybrid.mvp.HybridPresenterImpl;
import com.torlevia.cmarc.view.moremenu.hybrid.mvp.HybridView;

public class HybridActivity extends BaseActivity implements HybridView {

    /**
     * As an enum, PageMode is Serializable, which lets it travel as an intent extra and be read
     * back with getSerializableExtra.
     */
    public enum PageMode {NOTICE, HELP, FAQ}


    PageMode mode;
    WebView webView;

    String baseUrl;
    String url;

    HybridPresenter presenter;


    protected void buildPageUrl(PageMode mode) {
        // Stays 0 only if no case matches, and then the title is left unchanged.
        int title = 0;

        // For example, in FAQ mode url becomes baseUrl, then the webviewpage.php query with
        // countrycode=CN, ending in pagecode=faq.
        url = baseUrl + "webviewpage.php?countrycode=CN&pagecode=";

        // Callers must send a non-null mode, because switching on a null enum throws
        // NullPointerException.
        switch(mode) {
            case NOTICE:
                title = R.string.notice;
                url += "notice";
                break;

            case HELP:
                title = R.string.helps;
                url += "help";
                break;

            case FAQ:
                title = R.string.FAQ;
                url += "faq";
                break;
        }

        if (title != 0) super.setTitleText(title);
    }


    private void loadWebView() {
        webView = (WebView) findViewById(R.id.activity_hybrid_WV_WebView);
        webView.loadUrl(url);
        webView.setWebViewClient(new UrlOverrideClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
    }


    //// UrlOverrideClient ////////////////////////////////////////////////////////////////////

    class UrlOverrideClient extends WebViewClient {
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Uses the outer webView field rather than the view parameter. That is the same object
            // here, since this client is set only on that WebView.
            webView.loadUrl(url);
            return true;
        }
    }


    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hybrid);
        presenter = new HybridPresenterImpl(this);

        // baseUrl must be set before buildPageUrl, which prefixes every page URL with it.
        baseUrl = ServerConfig.getBaseUrl(this) + "webview/";

        mode = (PageMode) getIntent().getSerializableExtra("mode");
        buildPageUrl(mode);

        initBackButton();
        loadWebView();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves to the previous page in the WebView. Default handling, which leaves the
        // screen, runs only when there is no history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
