/*
 * Shows one of three terms documents in a WebView with agree and disagree controls. The
 * constructor starts the remote load for the chosen TermsType through loadTerms, and
 * TermsWebViewClient swaps in a bundled asset page through loadLocalPage when the remote page has
 * not finished within four seconds or finishes with an unexpected title. The pageLoaded flag
 * limits the title-triggered swap to one. Every answer reaches the TermsListener with the dialog's
 * termsType, and of the controls only the back ones dismiss the dialog themselves.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevia.cmarc.R;

import app.util.GeoUtils;
import com.torlevia.cmarc.util.TermsUrlProvider;
import app.util.ServerConfig;

public class TermsDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {
    /**
     * NONEUSER gets its own title and remote path but shares the bundled service page with
     * SERVICE.
     */
    public enum TermsType {SERVICE, PERSONAL, NONEUSER}

    public interface TermsListener {
        void onAgree(TermsType termsType);
        void onDisagree(TermsType termsType);
    }

    TermsType termsType;
    TermsListener callback;

    Context context;
    TextView titleView;
    WebView webView;

    TextView reAgreeView;

    ImageView backView;
    TextView rightBackView;

    LinearLayout buttonLayout;

    Button agreeButton;
    Button disagreeButton;

    WebViewClient webClient;

    /**
     * Set by loadLocalPage before it loads, so the local page's own onPageFinished does not start
     * another swap.
     */
    boolean pageLoaded;

    public TermsDialog(Context context, TermsType termsType, boolean showButtons, boolean showReAgree) {
        super(context);
        // Created before loadTerms runs later in this constructor, because loadTerms attaches it
        // to the WebView.
        webClient = new TermsWebViewClient(this);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_terms);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        this.termsType = termsType;

        titleView = findViewById(R.id.dialog_terms_TV_Title);
        webView = findViewById(R.id.dialog_terms_WV_Webview);
        reAgreeView = findViewById(R.id.dialog_terms_TV_ReAgree);
        rightBackView = findViewById(R.id.dialog_terms_TV_RightBack);

        disagreeButton = findViewById(R.id.dialog_terms_BT_Disagree);
        agreeButton = findViewById(R.id.dialog_terms_BT_Agree);
        buttonLayout = findViewById(R.id.dialog_terms_LL_ButtonLayout);
        backView = findViewById(R.id.dialog_terms_IV_Back);

        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        rightBackView.setOnClickListener(this);

        loadTerms(termsType);

        setOnCancelListener(this);

        if(showButtons) {
            buttonLayout.setVisibility(View.VISIBLE);
            backView.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
        }

        if(showReAgree) {
            reAgreeView.setVisibility(View.VISIBLE);
        } else {
            reAgreeView.setVisibility(View.GONE);
        }


        // Read from the "settings" preferences with a default of false, which shows the right-side
        // back text.
        SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        boolean lefthand = prefs.getBoolean("lefthand", false);

        // Applied last, so the lefthand setting decides which back control shows regardless of
        // showButtons; for example, showButtons true with lefthand true shows the button row and
        // the left back icon.
        if(lefthand) {
            rightBackView.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
        } else {
            rightBackView.setVisibility(View.VISIBLE);
            backView.setVisibility(View.GONE);
        }
    }

    private void loadTerms(TermsType type) {
        String title = "";
        String url = "";

        switch (type) {
            case SERVICE:
                title = context.getResources().getString(R.string.operationTerms);
                // Each case builds the URL as the routed base address followed by the type's path
                // from TermsUrlProvider.
                url = ServerConfig.route("https://portal.example") + TermsUrlProvider.getTermsPath(TermsType.SERVICE, context);
                break;
            case PERSONAL:
                title = context.getResources().getString(R.string.personalInfoTerms);
                url = ServerConfig.route("https://portal.example") + TermsUrlProvider.getTermsPath(TermsType.PERSONAL, context);
                break;
            case NONEUSER:
                title = context.getResources().getString(R.string.operationTermsNoneUser);
                url = ServerConfig.route("https://portal.example") + TermsUrlProvider.getTermsPath(TermsType.NONEUSER, context);
                break;
        }

        titleView.setText(title);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE skips cached copies, so each opening fetches the terms from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        webView.setWebViewClient(webClient);
        webView.loadUrl(url);
    }

    final void loadLocalPage() {
        pageLoaded = true;
        String localUrl = "";
        switch (termsType) {
            case SERVICE:
            case NONEUSER:
                // The asset folder is named by GeoUtils.getDefaultCountry, and the file depends on
                // the type: service.html for SERVICE and NONEUSER, privacy.html for PERSONAL.
                localUrl = "file:///android_asset/" + GeoUtils.getDefaultCountry(context) + "/service.html";
                break;
            case PERSONAL:
                localUrl = "file:///android_asset/" + GeoUtils.getDefaultCountry(context) + "/privacy.html";
                break;
        }
        webView.loadUrl(localUrl);
    }

    public void setCallback(TermsListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(callback != null) {
            callback.onDisagree(termsType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_terms_TV_RightBack:
            case R.id.dialog_terms_IV_Back:
                // Dismisses before notifying, so the listener finds the dialog already closed; the
                // agree and disagree buttons below leave dismissal to the listener.
                dismiss();
                if(callback != null) {
                    callback.onDisagree(termsType);
                }
                break;
            case R.id.dialog_terms_BT_Agree:
                if(callback != null) {
                    callback.onAgree(termsType);
                }
                break;
            case R.id.dialog_terms_BT_Disagree:
                if(callback != null) {
                    callback.onDisagree(termsType);
                }
                break;
        }
    }

    @Override
    public void show() {
        // A context that is not an Activity makes the cast throw, and the empty catch leaves the
        // dialog hidden.
        try {
            if(((Activity)context).isFinishing()) {
                return;
            }

            super.show();
        } catch (Exception e) {

        }
    }

    class TermsWebViewClient extends WebViewClient {
        /**
         * Starts true and is only ever set to false, by the first finished page or by a timer that
         * fires first, so at most one timed swap happens.
         */
        boolean reloadPending = true;
        final TermsDialog termsDialog;

        TermsWebViewClient(TermsDialog termsDialog) {
            this.termsDialog = termsDialog;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            reloadPending = false;
            // A finished page whose title differs from "guanlian", ignoring case, triggers the
            // local fallback unless a local page has already been loaded.
            if(!view.getTitle().equalsIgnoreCase("guanlian")) {
                if(!termsDialog.pageLoaded) {
                    termsDialog.loadLocalPage();
                }
            }

            try {
                // Removes the WebView database files after each finished page, ignoring any
                // failure.
                termsDialog.context.deleteDatabase("webview.db");
                termsDialog.context.deleteDatabase("webviewCache.db");
            } catch (Exception e) {

            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Fall back to the bundled page if loading has not finished in time
            new Handler(Looper.getMainLooper()).postDelayed(new ReloadTask(this), 4000);

        }

        class ReloadTask implements Runnable {

            final TermsWebViewClient owner;

            ReloadTask(TermsWebViewClient owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                // Clearing the flag before loading makes every later timer skip the swap.
                if(owner.reloadPending) {
                    owner.reloadPending = false;
                    owner.termsDialog.loadLocalPage();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every followed link inside this WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels any load that reports an SSL error instead of proceeding.
            handler.cancel();
        }
    }
}
