/*
 * Shows a verified product: header colours, name, expiry text, logo and QR code, and entry points
 * to the nutrition, material, distribution and homepage screens. onCreate reads the intent extras,
 * looks up the views, creates a VerifyPresenter and calls requestVerify. The presenter then fills
 * the screen through the VerifyView callbacks. Those callbacks store URLs in fields that onClick
 * reads later when it starts other activities or opens links. The presenter can also start a file
 * download with a progress dialog, or offer to rewrite or open a file that already exists. The two
 * dialogs are tracked in fields so that each is dismissed before it is replaced and again in
 * onDestroy.
 */
package com.torlevia.cmarc.view.productinfo.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.view.productinfo.distribution.DistributionActivity;
import com.torlevia.cmarc.view.productinfo.infoimage.ProductImageInfoActivity;

import app.base2.BaseActivity;
import base.BasePresenter;
import app.dialog.DownloadProgressDialog;
import app.dialog.DownloadSelectDialog;
import app.dialog.QrDialog;
import com.torlevia.cmarc.util.BitmapUtil;
import app.util.ColorUtils;

import com.torlevia.cmarc.view.productinfo.info.download.DownloadImageTask;

import product.verify.VerifyPresenter;
import product.verify.VerifyView;
import product.verify.ProductVerifier;

import productinfo.ProductInfoAdapter;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ProductInfoActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, VerifyView
{
	AppBarLayout appBarLayout;
	Toolbar toolbar;
	LinearLayout toolBarLayout;
	LinearLayout distributionLayout;
	LinearLayout homepageLayout;
	LinearLayout materialListLayout;
	RecyclerView recyclerView;
	ImageView logoImage;
	ImageView distributionHeaderIcon;
	ImageView homeHeaderIcon;
	ImageView materialHeaderIcon;

	private LinearLayout dieteticListLayout;

	private ImageView dieteticHeaderIcon;
	ImageView qrCodeHeaderIcon;
	TextView headerExpiredDateText;
	TextView productNameText;
	TextView expiredDateText;
	ImageView backgroundImage;

	/**
	 * Created in onCreate. initRecyclerView binds the adapter to it, so it must exist before that
	 * call.
	 */
	ProductVerifier presenter;
	ProductInfoAdapter adapter;

	/**
	 * URL of the nutrition image, set by setNutritionImageUrl and sent to ProductImageInfoActivity
	 * on a dietetic click. It remains null if no non-empty URL was ever supplied.
	 */
	String imageUrl;
	String homepageUrl;
	String materialImageUrl;
	/**
	 * Read from the intent and forwarded to DistributionActivity when a distribution entry is
	 * clicked.
	 */
	long sequence;
	/**
	 * Control colour chosen by showProduct. onOffsetChanged restores it while the bar is less than
	 * half collapsed.
	 */
	int textColor;
	int generation;
	int step;
	int backgroundColor;
	/**
	 * Built from the homepage URL in showProductLinks and recycled in onDestroy.
	 */
	Bitmap qrCodeBitmap;
	DownloadSelectDialog downloadDialog;
	DownloadProgressDialog downloadProgressDialog;

	//region INIT

	private void initRecyclerView() {
		recyclerView = findViewById(R.id.activity_productInfo_RV_RecyclerView);
		adapter = new ProductInfoAdapter(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The adapter is bound to the presenter here but not attached to the RecyclerView. Rows
		// appear only once refreshList sets it.
		presenter.bindListView(adapter);
		presenter.bindModel(adapter);
	}

	//endregion INIT

	//region DISMISS

	private void dismissDownloadProgressDialog() {
		// Both dialogs are created on demand, so either field may still be null.
		if(downloadProgressDialog != null) {
			downloadProgressDialog.dismiss();
		}
	}

	private void dismissDownloadDialog() {
		if(downloadDialog != null) {
			downloadDialog.dismiss();
		}
	}

	//endregion DISMISS

	//region VIEW

	@Override
	public void showProduct(String bgColor, int theme) {
		// bgColor is expected as three space-separated integers, for example "255 128 0". A parse
		// failure falls back to opaque black.
		String[] colors = bgColor.split(" ");
		// Any split other than three parts skips parsing: the background becomes black and the
		// controls white. Input such as "12 x 40" splits into three parts, fails in parseInt and
		// also ends up black.
		if(colors.length == 3) {
			try
			{
				backgroundColor = Color.rgb(Integer.parseInt(colors[0]), Integer.parseInt(colors[1]), Integer.parseInt(colors[2]));
			}
			catch(Exception ignored)
			{
				backgroundColor = Color.BLACK;
			}

			backgroundImage.setBackgroundColor(backgroundColor);

			// Dark controls are used only for theme 0 on a non-black background. A parsed colour
			// of exactly 0 0 0 is treated the same as a parse failure and gets white controls.
			if(theme == 0 && backgroundColor != Color.BLACK) {
				//Text color set
				textColor = Color.BLACK;
				backButton.setColorFilter(Color.BLACK);
				rightBackText.setTextColor(textColor);
			} else {
				textColor = Color.WHITE;
				backButton.setColorFilter(Color.WHITE);
				rightBackText.setTextColor(textColor);
			}
		} else {
			backgroundImage.setBackgroundColor(Color.BLACK);
			backButton.setColorFilter(Color.WHITE);
			rightBackText.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void refreshList() {
		// Attaching the adapter here, and not in initRecyclerView, means the list stays empty
		// until the presenter calls refreshList.
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void setProductName(String productName) {
		productNameText.setText(productName);
	}

	@Override
	public void startDownload(String fileName, final String url) {
		// Any earlier progress dialog is dismissed first, so the field only ever tracks the dialog
		// owned by the latest task.
		dismissDownloadProgressDialog();
		downloadProgressDialog = new DownloadProgressDialog(this);
		DownloadImageTask downloadTask = new DownloadImageTask(this, downloadProgressDialog, fileName);
		downloadTask.execute(url);
	}

	@Override
	public void setExpiryText(String verifyTime) {
		// The comparison ignores case. On a match both expiry texts shrink, and nothing in this
		// class restores their size afterwards.
		if(verifyTime.equalsIgnoreCase("已过保质期")) {
			expiredDateText.setTextSize(8f);
			headerExpiredDateText.setTextSize(5f);
		}
		expiredDateText.setText(verifyTime);
		headerExpiredDateText.setText(verifyTime);
	}

	//endregion VIEW

	//region OVERRIDE

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
		// In the middle branch the toolbar fades in: alpha (scaleFactor - 0.5) * 2 runs from 0 at 0.5
		// to 1.0 when fully collapsed. Below 0.5 the toolbar is hidden and the controls return to the
		// textColor chosen in showProduct.
		float scaleFactor = (float)Math.abs(i)/appBarLayout.getTotalScrollRange();
		// With a scroll range of 200 and i = -150, scaleFactor is 0.75 and the toolbar alpha
		// becomes (0.75 - 0.5) * 2 = 0.5.
		if (scaleFactor == 1.0f) {
			toolBarLayout.setVisibility(View.VISIBLE);
			toolBarLayout.setAlpha(1.0f);
		} else if(scaleFactor < 1.0f && scaleFactor >= 0.5) {
			backButton.setColorFilter(Color.WHITE);
			rightBackText.setTextColor(Color.WHITE);
			toolBarLayout.setVisibility(View.VISIBLE);
			toolBarLayout.setAlpha((scaleFactor - 0.5f)*2);
		} else if(scaleFactor < 1.0f) {
			backButton.setColorFilter(textColor);
			rightBackText.setTextColor(textColor);
			toolBarLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void openUrl(String url) {
		// Every failure is swallowed, whether a null url, an unparsable link or no activity to
		// handle it, so a click may do nothing at all.
		try {
			String processedUrl = url;
			// Strip the "Y|" marker prefix before opening the link
			if(processedUrl.startsWith("Y|")) {
				// The pipe is escaped because replaceFirst treats its first argument as a regular
				// expression.
				processedUrl = processedUrl.replaceFirst("Y\\|", "");
			}

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(processedUrl));
			startActivity(intent);
		} catch (Exception ignored) { }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productinfo);

		initBackButton();
		toolBarLayout = findViewById(R.id.activity_productInfo_TBL_ToolBarLayout);
		appBarLayout = findViewById(R.id.activity_productInfo_ABL_AppBarLayout);
		toolbar = findViewById(R.id.activity_productInfo_TB_ToolBar);
		// The toolbar is padded and made taller by the status bar height, so its contents sit
		// below the status bar.
		toolbar.setPadding(0, ColorUtils.getStatusBarHeight(this), 0, 0);
		toolbar.getLayoutParams().height += ColorUtils.getStatusBarHeight(this);
		backgroundImage = findViewById(R.id.activity_productInfo_IV_Background);
		setSupportActionBar(toolbar);
		appBarLayout.addOnOffsetChangedListener(this);

		// Defaults apply when an extra is absent: generation 1, step 0, sequence 0.
		generation = getIntent().getIntExtra("generation", 1);
		step = getIntent().getIntExtra("step", 0);
		sequence = getIntent().getLongExtra("sequence", 0);

		presenter = new VerifyPresenter(this);

		// The views must be looked up before requestVerify, because the presenter's callbacks
		// write to them.
		initRecyclerView();
		initViews();

		presenter.requestVerify(this, sequence);
	}

	@Override
	public void setStatus(int colorStatus) {
		// A status below 1 hides both distribution entry points, and any other value shows them.
		if(colorStatus < 1) {
			distributionLayout.setVisibility(View.GONE);
			distributionHeaderIcon.setVisibility(View.GONE);
		} else {
			distributionLayout.setVisibility(View.VISIBLE);
			distributionHeaderIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Exceptions here are ignored, including the one thrown when no QR bitmap was ever
		// created.
		try {
			qrCodeBitmap.recycle();
			qrCodeBitmap = null;
		} catch (Exception e) {
		}

		dismissDownloadProgressDialog();
		dismissDownloadDialog();
	}
	@Override
	public void showProductLinks(String logoImageUrl, String homepageUrl) {
		this.homepageUrl = homepageUrl;

		// The QR bitmap is created only for a non-empty homepage URL, so in that case onDestroy
		// has nothing to recycle.
		if(homepageUrl != null && homepageUrl.length() > 0) {
			qrCodeBitmap = BitmapUtil.createQrCode(this, homepageUrl);

			homepageLayout.setOnClickListener(this);
			homeHeaderIcon.setOnClickListener(this);
			logoImage.setOnClickListener(this);
			qrCodeHeaderIcon.setOnClickListener(this);
		}

		if(logoImageUrl != null && logoImageUrl.length() > 0) {
			// The request is sized to the logo view's current width and height. The same
			// placeholder is used while loading and on error.
			RequestOptions options = new RequestOptions()
					.override(logoImage.getWidth(), logoImage.getHeight())
					.placeholder(R.drawable.ic_nopicture)
					.error(R.drawable.ic_nopicture);

			Glide.with(this).load(logoImageUrl).apply(options).into(logoImage);
			Glide.with(this).load(logoImageUrl).apply(options).into(qrCodeHeaderIcon);

			// A loaded logo gets a white backing. Without a logo URL both views show a gray
			// background.
			logoImage.setBackgroundColor(Color.WHITE);
			qrCodeHeaderIcon.setBackgroundColor(Color.WHITE);
		} else {
			logoImage.setBackgroundColor(ColorUtils.getColor(this, R.color.colorGray2));
			qrCodeHeaderIcon.setBackgroundColor(ColorUtils.getColor(this, R.color.colorGray2));
		}
	}

	/**
	 * Every entry point gets this activity as its click listener whatever its visibility. The
	 * set...ImageUrl and setStatus callbacks later hide the ones that have no data.
	 */
	public void initViews() {
		distributionLayout = findViewById(R.id.activity_productInfo_LL_Distribution);
		distributionHeaderIcon = findViewById(R.id.activity_productInfo_IV_HeaderDistribution);
		dieteticListLayout = findViewById(R.id.activity_productInfo_LL_DieteticList);
		dieteticHeaderIcon = findViewById(R.id.activity_productInfo_IV_HeaderDieteticList);
		logoImage = findViewById(R.id.activity_productInfo_CIV_CompanyLogo);
		qrCodeHeaderIcon = findViewById(R.id.activity_productInfo_IV_HeaderQRCode);
		homepageLayout = findViewById(R.id.activity_productInfo_LL_Homepage);
		homeHeaderIcon = findViewById(R.id.activity_productInfo_IV_HeaderHome);
		productNameText = findViewById(R.id.activity_productInfo_TV_ProductName);
		expiredDateText = findViewById(R.id.activity_productInfo_TV_ExpiredDate);
		headerExpiredDateText = findViewById(R.id.activity_productInfo_TV_HeaderExpiredDate);
		materialListLayout = findViewById(R.id.activity_productInfo_LL_MaterialList);
		materialHeaderIcon = findViewById(R.id.activity_productInfo_IV_HeaderMaterialList);

		distributionLayout.setOnClickListener(this);
		distributionHeaderIcon.setOnClickListener(this);
		materialListLayout.setOnClickListener(this);
		materialHeaderIcon.setOnClickListener(this);
		dieteticHeaderIcon.setOnClickListener(this);
		dieteticListLayout.setOnClickListener(this);
		qrCodeHeaderIcon.setOnClickListener(this);
		homeHeaderIcon.setOnClickListener(this);
		homepageLayout.setOnClickListener(this);
		logoImage.setOnClickListener(this);
	}

	@Override
	public void setMaterialImageUrl(String url) {
		// An empty or null URL hides the entry points and leaves any URL stored earlier in place.
		if(url != null && url.length() >= 1) {
			this.materialImageUrl = url;
			materialListLayout.setVisibility(View.VISIBLE);
			materialHeaderIcon.setVisibility(View.VISIBLE);
		} else {
			materialListLayout.setVisibility(View.GONE);
			materialHeaderIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void setNutritionImageUrl(String url) {
		if(url != null && url.length() >= 1) {
			this.imageUrl = url;
			dieteticListLayout.setVisibility(View.VISIBLE);
			dieteticHeaderIcon.setVisibility(View.VISIBLE);
		} else {
			dieteticListLayout.setVisibility(View.GONE);
			dieteticHeaderIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The clicked view is disabled for the whole handler and re-enabled later through
		// enableViewDelayed.
		disableView(v);

		Intent intent;
		switch (v.getId())
		{
			// Each header icon and its list layout share one case, so both open the same screen.
			case R.id.activity_productInfo_IV_HeaderDieteticList:
			case R.id.activity_productInfo_LL_DieteticList:
				intent = new Intent(this, ProductImageInfoActivity.class);
				intent.putExtra("imageURL", imageUrl);
				intent.putExtra("initMode", ProductImageInfoActivity.InfoMode.DIETETIC);

				startActivity(intent);
				break;
			case R.id.activity_productInfo_IV_HeaderDistribution:
			case R.id.activity_productInfo_LL_Distribution:
				intent = new Intent(this, DistributionActivity.class);
				intent.putExtra("sequence", sequence);

				startActivity(intent);
				break;
			case R.id.activity_productInfo_CIV_CompanyLogo:
			case R.id.activity_productInfo_IV_HeaderQRCode:
				// The dialog gets the homepage URL and the product name as it currently appears on
				// screen.
				QrDialog qrDialog = new QrDialog(this, homepageUrl, productNameText.getText().toString());
				qrDialog.show();
				break;
			case R.id.activity_productInfo_IV_HeaderHome:
			case R.id.activity_productInfo_LL_Homepage:
				openUrl(homepageUrl);
				break;
			case R.id.activity_productInfo_LL_MaterialList:
			case R.id.activity_productInfo_IV_HeaderMaterialList:
				intent = new Intent(this, ProductImageInfoActivity.class);
				intent.putExtra("imageURL", materialImageUrl);
				intent.putExtra("initMode", ProductImageInfoActivity.InfoMode.MATERIAL);

				startActivity(intent);
				break;
		}

		enableViewDelayed(v);
	}

	@Override
	public void showExistingFileDialog(String fileName, final String url) {
		dismissDownloadDialog();

		// The new dialog is shown before its callback is set, and both callbacks dismiss it before
		// they act.
		downloadDialog = new DownloadSelectDialog(this);
		downloadDialog.show();
		downloadDialog.setCallback(new DownloadSelectDialog.Callback()
		{
			@Override
			public void onRewrite() {
				dismissDownloadDialog();
				// Rewrite downloads again, using a file name derived from the URL rather than the
				// fileName parameter.
				startDownload(VerifyPresenter.fileNameFromUrl(url), url);
			}

			@Override
			public void onExecute() {
				dismissDownloadDialog();
				File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				// The existing file is looked up in the public Downloads directory under the name
				// fileNameFromUrl derives from the URL.
				String filePath = dir.getPath() + "/" + VerifyPresenter.fileNameFromUrl(url);
				openFile(filePath);
			}
		});
	}

	@Override protected BasePresenter getPresenter() { return presenter; }

	public void openFile(String path) {
		File file = new File(path);
		Uri pathUri;
		// From API 24 a plain file URI cannot be handed to another app, so a FileProvider content
		// URI is built with the authority "<package>.provider". Older versions use Uri.fromFile.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			String authority = getApplicationContext().getPackageName()+".provider";
			pathUri = FileProvider.getUriForFile(this, authority, file);
		} else {
			pathUri = Uri.fromFile(new File(path));
		}

		// The MIME type comes from the content resolver and can be null. It is passed on as it is.
		String type = getContentResolver().getType(pathUri);

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(pathUri, type);
		// The read grant lets the receiving app open the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
			} else {
				// When no app can view the file, a confirm dialog offers to open the store page of
				// one fixed package.
				final String exit = getResources().getString(R.string.notExistExcuteApp);

				showConfirmDialog(exit, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Intent installIntent = new Intent(Intent.ACTION_VIEW);
										installIntent.setData(Uri.parse("market://details?id=" + "cn.wps.moffice_eng"));
										startActivity(installIntent);
									}
								}, null, true
				);
			}
		} catch (Exception e) {
			// Any exception while resolving or starting the viewer ends in a short toast with a
			// fixed message.
			Toast.makeText(this, "无法运行该文件", Toast.LENGTH_SHORT).show();
		}
	}

	//endregion OVERRIDE
}
