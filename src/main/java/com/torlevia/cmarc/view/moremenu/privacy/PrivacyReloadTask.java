package com.torlevia.cmarc.view.moremenu.privacy;

/**
 * Posted four seconds after each page start. It acts only if the client still reports loading.
 */
class PrivacyReloadTask implements Runnable {
    final PrivacyWebClient webClient;
    PrivacyReloadTask(PrivacyWebClient webClient) {
        this.webClient = webClient;
    }

    // Remote page still loading after the timeout: show the bundled copy instead
    @Override
    public void run() {
        if (webClient.loading) {
            webClient.loading = false;
            PrivacyActivity activity = webClient.activity;
            activity.fallbackLoaded = true;
            activity.webView.loadUrl(activity.fallbackUrl);
        }
    }
}
