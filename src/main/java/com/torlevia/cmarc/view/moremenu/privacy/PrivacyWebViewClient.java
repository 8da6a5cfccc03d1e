/*
 * Loads the privacy page in the activity's WebView and switches to activity.fallbackUrl if the
 * first page has not finished within four seconds, or if it finishes with a title other than the
 * expected one. The two paths share flags: onPageFinished clears firstLoad, which ReloadRunnable
 * checks, and ReloadRunnable sets activity.fallbackLoaded, which onPageFinished checks. This way
 * only the first of them to act triggers the fallback.
 */
package com.torlevia.cmarc.view.moremenu.privacy;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PrivacyWebViewClient extends WebViewClient {
  final PrivacyActivity activity;

  boolean firstLoad = true;

  PrivacyWebViewClient(final PrivacyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceivedSslError(final WebView view, final SslErrorHandler secHandler, final SslError error) {
    super.onReceivedSslError(view, secHandler, error);
  }

  @Override
  public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    // Returning true after loading the URL here keeps every followed link inside this WebView.
    view.loadUrl(url);
    return true;
  }

  @Override
  public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    // fall back to the bundled page if the first load takes too long
    Handler handler = new Handler(Looper.getMainLooper());
    // A runnable is posted on every page start, including the fallback's own start. Later
    // runnables do nothing, because by then firstLoad is false.
    handler.postDelayed(new ReloadRunnable(this), 4000);
  }

  @Override
  public void onPageFinished(final WebView view, final String url) {
    final String title = "guanlian";
    firstLoad = false;
    // show the bundled page unless the loaded one has the expected title
    if (!view.getTitle().equalsIgnoreCase(title) && !activity.fallbackLoaded) {
      activity.fallbackLoaded = true;
      activity.webView.loadUrl(activity.fallbackUrl);
    }
  }
}
