/*
 * Watches page loads in the privacy WebView and swaps in the bundled page when the remote one does
 * not arrive as expected. Each page start schedules a PrivacyReloadTask four seconds later on the
 * main thread. Whichever acts first, that task or onPageFinished, sets the shared flags, so the
 * other one skips the switch.
 */
package com.torlevia.cmarc.view.moremenu.privacy;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.TimeUnit;

class PrivacyWebClient extends WebViewClient {
    /**
     * Starts true, and only onPageFinished and the reload task clear it. Nothing sets it back, so
     * once a page has finished, later timeouts do nothing.
     */
    boolean loading = true;
    final PrivacyActivity activity;

    PrivacyWebClient(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.loading = false;
        String title = view.getTitle();
        // Anything but the expected remote page falls back to the bundled copy
        if (!title.equalsIgnoreCase("guanlian")
                && !this.activity.fallbackLoaded) {
            activity.fallbackLoaded = true;
            activity.webView.loadUrl(activity.fallbackUrl);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        PrivacyReloadTask runnable = new PrivacyReloadTask(this);
        mainHandler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(4));
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }

}
