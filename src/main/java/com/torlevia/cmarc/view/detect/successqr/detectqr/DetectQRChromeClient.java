/*
 * Forwards each page-load progress callback from a WebView straight into the progress bar of the
 * DetectQRActivity that created this client.
 */
package com.torlevia.cmarc.view.detect.successqr.detectqr;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DetectQRChromeClient extends WebChromeClient {
	final DetectQRActivity activity;

	DetectQRChromeClient(DetectQRActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// WebView reports progress as 0 to 100, and the value is passed on unchanged.
		activity.progressBar.setProgress(newProgress);
	}
}
