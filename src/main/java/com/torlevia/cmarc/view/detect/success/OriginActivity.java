/*
 * Confirmation screen after a successful detection. It reads a product sequence, step and
 * generation from its intent and offers a button that opens the product's info with those values.
 * The back key and the finish(View) callback both go through finishWithResult. A finished flag
 * makes that method act at most once, so setResult(RESULT_OK) and finish run a single time even if
 * both paths fire.
 */
package com.torlevia.cmarc.view.detect.success;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.view.productinfo.info.ProductInfoActivity;

import com.torlevia.cmarc.util.AccountPrefs;

import com.torlevia.cmarc.view.detect.success.presenter.OriginPresenter;
import com.torlevia.cmarc.view.detect.success.presenter.OriginPresenterImpl;
import com.torlevia.cmarc.view.detect.success.presenter.OriginView;

import app.base2.BaseActivity;
import base.BasePresenter;

public class OriginActivity extends BaseActivity implements OriginView, View.OnClickListener
{
	long sequence;
	int step;
	int generation;
	Button goToProductInfoButton;
	RelativeLayout successInfoLayout;
	OriginPresenter presenter;

	/**
	 * Set when finishing starts; only onCreate resets it to false.
	 */
	boolean finished;

	private void finishWithResult()
	{
		if(!finished)
		{
			finished = true;
			this.setResult(RESULT_OK);
			this.finish();
		}
	}

	private void initButton()
	{
		goToProductInfoButton = (Button) findViewById(R.id.activity_origin_bt_GoToProductInfo);
		goToProductInfoButton.setOnClickListener(this);
	}

	@Override
	public synchronized void finish(View v)
	{
		finishWithResult();
	}

	@Override
	protected BasePresenter getPresenter()
	{
		return this.presenter;
	}

	@Override
	public synchronized void onBackPressed()
	{
		finishWithResult();
	}

	@Override
	public void onClick(View view)
	{
		// The clicked view is disabled for the click and handed to enableViewDelayed afterwards,
		// whichever branch runs.
		disableView(view);
		switch (view.getId())
		{
			case R.id.activity_origin_bt_GoToProductInfo:
				// Product info opens only when checkLoginRequired returns false; otherwise nothing
				// is started here.
				if (!AccountPrefs.checkLoginRequired(this))
				{
					Intent intent = new Intent(this, ProductInfoActivity.class);
					intent.putExtra("sequence", sequence);
					intent.putExtra("generation", generation);
					intent.putExtra("step", step);
					this.startActivity(intent);
				}
				break;
		}
		enableViewDelayed(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.finished = false;
		setContentView(R.layout.activity_origin);
		this.setTitleText(R.string.Origin_title);
		presenter = new OriginPresenterImpl(this);

		// Defaults when the extras are absent: sequence 0, step 0, generation 1.
		sequence = getIntent().getLongExtra("sequence", 0L);
		step = getIntent().getIntExtra("step", 0);
		generation = getIntent().getIntExtra("generation", 1);
		successInfoLayout = (RelativeLayout) findViewById(R.id.activity_origin_RL_SuccessInfo);

		initBackButton();
		initButton();

		// The success info layout is disabled at creation and handed to enableViewDelayed.
		disableView(successInfoLayout);
		enableViewDelayed(successInfoLayout);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.gc();
	}
}
