/*
 * Extends the QR web view screen with a visible detect button that opens DetectQRStickerActivity
 * for a result. When that screen returns RESULT_OK under this screen's request code, this screen
 * closes as well. An optional versionSeq from the incoming intent is passed along to the sticker
 * screen.
 */
package com.torlevia.cmarc.view.detect.successqr.detecticsqr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.view.detect.detect1g.qrbarcode.DetectQRStickerActivity;
import com.torlevia.cmarc.view.detect.successqr.detectqr.DetectQRActivity;

import com.torlevia.cmarc.view.detect.successqr.detecticsqr.presenter.DetectICSQRPresenter;
import com.torlevia.cmarc.view.detect.successqr.detecticsqr.presenter.DetectICSQRPresenterImpl;
import com.torlevia.cmarc.view.detect.successqr.detecticsqr.presenter.DetectICSQRView;

public class DetectICSQRActivity extends DetectQRActivity implements View.OnClickListener, DetectICSQRView
{
	/**
	 * The request code that onActivityResult matches; results under any other code do not close
	 * this screen.
	 */
	private int requestCode = 100;
	DetectICSQRPresenter presenter;

	String versionSeq;

	@Override
	public void finish(View view)
	{
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == this.requestCode)
		{
			if(resultCode == RESULT_OK)
			{

				this.finish();
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		this.finish();
	}

	@Override
	public void onClick(View v)
	{
		disableView(v);
		switch (v.getId())
		{
			case R.id.activity_detectqr_BT_GoToDetect:
				Intent i = new Intent(this, DetectQRStickerActivity.class);
				// Forwarded only when present and non-empty; otherwise the sticker screen receives
				// no versionSeq extra.
				if(this.versionSeq != null && this.versionSeq.length() > 0)
				{
					i.putExtra("versionSeq", this.versionSeq);
				}
				this.startActivityForResult(i, this.requestCode);
				break;
		}
		enableViewDelayed(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The parent's onCreate must run first, because it sets the layout and finds and hides
		// detectButton, which this method then shows and wires.
		super.onCreate(savedInstanceState);

		// Replaces any title the parent's onCreate set.
		setTitleText(R.string.WebView_titleQRCode);
		presenter = new DetectICSQRPresenterImpl(this);

		this.versionSeq = this.getIntent().getStringExtra("versionSeq");

		this.detectButton.setVisibility(View.VISIBLE);
		this.detectButton.setOnClickListener(this);

		disableView(this.detectButton);
		enableViewDelayed(this.detectButton);
	}

}
