/*
 * Timeout action posted by PrivacyWebViewClient.onPageStarted. If no page has finished yet, it
 * records the fallback as loaded and loads activity.fallbackUrl.
 */
package com.torlevia.cmarc.view.moremenu.privacy;

class ReloadRunnable implements Runnable {
  final PrivacyWebViewClient client;

  ReloadRunnable(final PrivacyWebViewClient client) {
    this.client = client;
  }

  @Override
  public void run() {
    if (client.firstLoad) {
      // Clearing this makes any runnables still queued do nothing.
      client.firstLoad = false;
      client.activity.fallbackLoaded = true;
      client.activity.webView.loadUrl(client.activity.fallbackUrl);
    }
  }

}
