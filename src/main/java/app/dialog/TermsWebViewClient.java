/*
 * Handles the WebView inside TermsDialog and falls back to the dialog's local page when the remote
 * page stalls or finishes with an unexpected title. The loading flag is shared with
 * PageTimeoutRunnable: onPageFinished clears it, and the delayed runnable loads the local page
 * only while it is still set.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {

    final TermsDialog host;

    boolean loading = true;

    TermsWebViewClient(TermsDialog host) {
        this.host = host;
    }

    // 网页开始加载时启动4秒超时检查，超时则加载本地内容
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Each page start posts another check, but loading is never set back to true, so only a
        // first load that takes longer than 4000 ms triggers the fallback.
        new Handler(Looper.getMainLooper()).postDelayed(new PageTimeoutRunnable(this), 4000);
    }

    // 在当前WebView中打开链接
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl keeps navigation inside this WebView.
        view.loadUrl(url);
        return true;
    }

    // 网页加载结束时进行监听
    @Override
    public void onPageFinished(WebView view, String url) {
        loading = false;

        // A title other than "guanlian", compared without case, counts as failure; the local page
        // is loaded only while host.pageLoaded is false.
        if (view.getTitle().equalsIgnoreCase("guanlian") == false) {
            if (host.pageLoaded == false) {
                host.loadLocalPage();
            }
        }

        try {
            // Deletes the WebView database files after each finished page, and failures are
            // ignored.
            host.context.deleteDatabase("webview.db");
            host.context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel(); // 证书错误时拒绝加载
    }
}
