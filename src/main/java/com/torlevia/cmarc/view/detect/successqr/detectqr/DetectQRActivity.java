/*
 * Shows scanned QR content: a web URL loads in a WebView with a progress bar, and anything else is
 * shown as plain text. onCreate reads the url and isHomepage extras, keeps the detect button
 * hidden and calls initWebView, whose client routes each navigation through handleUrl. handleUrl
 * keeps web links in the same WebView, rewrites Play Store links as market links and launches
 * other schemes as intents. The fields are protected so subclasses can reuse the detect button and
 * the web view.
 */
package com.torlevia.cmarc.view.detect.successqr.detectqr;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlevia.cmarc.R;

import java.net.URISyntaxException;

import app.base2.BaseActivity;
import base.BasePresenter;
import com.torlevia.cmarc.view.detect.successqr.detectqr.presenter.DetectQRPresenter;
import com.torlevia.cmarc.view.detect.successqr.detectqr.presenter.DetectQRPresenterImpl;
import com.torlevia.cmarc.view.detect.successqr.detectqr.presenter.DetectQRView;

public class DetectQRActivity extends BaseActivity implements DetectQRView
{
	protected String url;
	protected Button detectButton;

	protected ProgressBar progressBar;
	protected WebView webView;
	protected TextView infoText;

	private DetectQRPresenter presenter;

	// Opens Play Store links in the market app, loads web links in place and starts other schemes as intents
	private boolean handleUrl(WebView view, String urlString)
	{
		// Returning false lets the WebView load the URL itself. That happens when either argument
		// is null or when no branch below handles the URL.
		if (view != null && urlString != null)
		{
			Context context;
			Intent intent;
			if (urlString.contains("play.google.com"))
			{
				String[] urlStringArray = urlString.split("details");
				if (urlStringArray.length > 1)
				{
					String detailsValue = urlStringArray[1];
					context = view.getContext();
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details" + detailsValue));
					context.startActivity(intent);
					return true;
				}
			}
			if (urlString.startsWith("http:") || urlString.startsWith("https:"))
			{
				// The link is loaded in this same view and reported as handled, so navigation
				// stays inside this WebView.
				view.loadUrl(urlString);
				return true;
			}

			Intent intentHandler;
			try
			{
				// Any other scheme, including intent: URIs, is parsed into an Intent; an
				// unparsable URI returns false.
				intentHandler = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
			}
			catch (URISyntaxException ex)
			{
				return false;
			}
			intentHandler.addCategory(Intent.CATEGORY_BROWSABLE);
			// With the component and selector cleared and BROWSABLE required, the intent resolves
			// by its action and data to activities that accept browsable links, not to a component
			// named in the URI.
			intentHandler.setComponent(null);
			intentHandler.setSelector(null);

			try
			{
				view.getContext().startActivity(intentHandler);
				return true;
			}
			catch (ActivityNotFoundException e)
			{
				// App not installed: send the user to its market page
				if (urlString.startsWith("intent:"))
				{
					// Without a package name the market fallback is skipped and the method ends by
					// returning false.
					if (intentHandler.getPackage() != null)
					{
						StringBuilder marketURI = new StringBuilder();
						marketURI.append("market://details?id=").append(intentHandler.getPackage());
						context = view.getContext();
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketURI.toString()));
						context.startActivity(intent);

						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void finish(View v)
	{
		this.finish();
	}

	@Override
	protected BasePresenter getPresenter()
	{
		return this.presenter;
	}

	protected void initWebView()
	{
		View v = findViewById(R.id.webview);
		progressBar = (ProgressBar) v.findViewById(R.id.layout_detectqr_PB_ProgressBar);
		webView = (WebView) v.findViewById(R.id.layout_detectqr_WV_Webview);
		infoText = (TextView) findViewById(R.id.activity_detectqr_TV_TextQRInfo);

		this.webView.setWebViewClient(new CustomWebViewClient());
		this.webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				progressBar.setProgress(newProgress);
			}
		});

		WebSettings settings = webView.getSettings();
		// JavaScript and automatic window opening are enabled for loaded pages. Overview mode with
		// a wide viewport fits the page width to the screen.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);

		// Non-web QR content is shown as plain text
		if(!this.url.startsWith("http://") && !this.url.startsWith("https://"))
		{
			this.webView.setVisibility(View.GONE);
			this.infoText.setVisibility(View.VISIBLE);
			this.infoText.setText(this.url);
		}
		else
		{
			this.webView.setVisibility(View.VISIBLE);
			this.infoText.setVisibility(View.GONE);
			this.webView.loadUrl(this.url);
			this.webView.clearHistory();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detectqr);

		presenter = new DetectQRPresenterImpl(this);

		detectButton = (Button) findViewById(R.id.activity_detectqr_BT_GoToDetect);
		this.detectButton.setVisibility(View.GONE);

		boolean isHomepage = this.getIntent().getBooleanExtra("isHomepage", false);

		// The homepage title string is set only when the isHomepage extra is false or absent.
		if(!isHomepage)
		{
			setTitleText(R.string.WebView_titleHomepage);
		}

		this.url = this.getIntent().getStringExtra("url");

		this.initWebView();
		this.initBackButton();
	}

	class CustomWebViewClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
		{
			// Any certificate error cancels the load instead of proceeding.
			handler.cancel();
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		{
			return handleUrl(view, request.getUrl().toString());
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			return handleUrl(view, url);
		}
	}
}
