/*
 * Shows a four-page sticker guide in a ViewPager, with indicator dots and Skip, Next and Done
 * controls; the pages come through a GuidePagerAdapter that is handed to a StickerPresenter.
 * onCreate creates StickerPresenterImpl, reads the isFromDetect extra and calls initViews, which
 * attaches the adapter to the presenter, starts it and wires the pager, listeners and dots. Page
 * selection drives dot highlighting and button visibility, and selecting pager index 4 ends the
 * guide. transformPage pins pages in place and animates each page's images differently, and
 * finishGuide closes the activity, first opening DetectStickerActivity when launched from
 * detection.
 */
package com.torlevia.cmarc.view.detect.guide.sticker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.view.detect.detect1g.all.DetectStickerActivity;
import app.util.ColorUtils;
import j5.GuidePagerAdapter;
import java.util.ArrayList;
import com.torlevia.cmarc.view.detect.guide.sticker.presenter.StickerPresenter;
import com.torlevia.cmarc.view.detect.guide.sticker.presenter.StickerPresenterImpl;
import com.torlevia.cmarc.view.detect.guide.sticker.presenter.StickerView;
import com.nineoldandroids.view.ViewHelper;
import app.base2.BaseActivity;
import base.BasePresenter;

public class GuideStickerActivity extends BaseActivity
		implements View.OnClickListener, ViewPager.OnPageChangeListener, ViewPager.PageTransformer, StickerView {
	/**
	 * Tracks whether the pager currently has the primary background, so onPageScrolled only calls
	 * setBackgroundColor when switching state rather than on every scroll frame.
	 */
	boolean backgroundPrimary = true;
	LinearLayout indicatorLayout;
	Button skipButton, doneButton;
	ImageView nextImage;
	/**
	 * Set from the isFromDetect intent extra; decides whether finishGuide opens
	 * DetectStickerActivity before closing.
	 */
	boolean fromDetect;
	ArrayList<Integer> layoutIds;
	GuidePagerAdapter pagerAdapter;
	ViewPager pager;
	/**
	 * Assigned in onCreate before initViews, because initViews calls into it.
	 */
	StickerPresenter presenter;



	// 가이드 화면에 사용하는 인디케이터 추가
	private void addIndicatorDots() {
		final float scale = getResources().getDisplayMetrics().density;
		// Converts 5dp of padding to pixels with rounding; at density 1.5 this is 7.5 + 0.5 = 8
		// px.
		int dpWidthInPx = (int) (5 * scale + 0.5f);

		// Four dots, one per guide page; highlightIndicator reads exactly children 0 to 3, so both
		// counts must change together.
		for (int indicatorCount = 0; indicatorCount < 4; ++indicatorCount) {
			ImageView circleImage = new ImageView(this);
			circleImage.setImageResource(R.drawable.circle);

			android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
				getResources().getDimensionPixelOffset(R.dimen.indicator_circleSize),
				getResources().getDimensionPixelOffset(R.dimen.indicator_circleSize));

			circleImage.setLayoutParams(layoutParams);
			circleImage.setAdjustViewBounds(true);
			circleImage.setPadding(dpWidthInPx, dpWidthInPx, dpWidthInPx, dpWidthInPx);
			indicatorLayout.addView(circleImage);
		}
		// Marks page 0 as active, which needs the dots just added.
		highlightIndicator(0);
	}

	private void finishGuide() {
		// Only a launch with isFromDetect set opens the sticker detection screen; in every case
		// the guide then finishes.
		if(fromDetect) startActivity(new Intent(this, DetectStickerActivity.class));
		finish();
		// Called right after finish so the fade replaces the default exit animation.
		overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
	}

	/**
	 * Method that handles the highlighting of the indicator color, depending on the active page
	 *
	 * @param index The active page index
	 */
	private void highlightIndicator(int index) {
		// Indexes up to 4 are accepted; for index 4, the extra pager index that closes the guide,
		// no dot matches and all four are dimmed.
		if (index < 5) {
			for (int indicatorCount = 0; indicatorCount < 4; indicatorCount++) {
				ImageView indicatorCircle = (ImageView) indicatorLayout.getChildAt(indicatorCount);
				indicatorCircle.setColorFilter(indicatorCount == index ? Color.WHITE : ColorUtils.getColor(this, R.color.viewfinder_mask));
			}
		}
	}

	private void initViews() {
		layoutIds = new ArrayList<>();
		layoutIds.add(R.layout.fragment_guidelast);

		indicatorLayout = findViewById(R.id.activity_guide_LL_Circle);
		skipButton = findViewById(R.id.activity_guide_BT_Skip);
		nextImage = findViewById(R.id.activity_guide_IV_Next);
		doneButton = findViewById(R.id.activity_guide_BT_Done);
		pager = findViewById(R.id.activity_guide_VP_ViewPager);
		// The same adapter is attached to the presenter as finish listener and page view before
		// start, and set on the pager afterwards.
		pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());

		presenter.attachFinishListener(pagerAdapter);
		presenter.attachPageView(pagerAdapter);
		presenter.start();

		pager.setAdapter(pagerAdapter);
		pager.setPageTransformer(true, this);
		pager.addOnPageChangeListener(this);

		doneButton.setOnClickListener(this);
		nextImage.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		// Runs last, after indicatorLayout has been found above.
		addIndicatorDots();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int index) {
		highlightIndicator(index);

		// Page 3 is the last guide page, so Done replaces Skip and Next.
		if (index == 3) {
			skipButton.setVisibility(View.GONE);
			nextImage.setVisibility(View.GONE);
			doneButton.setVisibility(View.VISIBLE);
		} else if (index < 3) {
			skipButton.setVisibility(View.VISIBLE);
			nextImage.setVisibility(View.VISIBLE);
			doneButton.setVisibility(View.GONE);
		} else if (index == 4) {
			finishGuide();
		}
	}

	/**
	 * Method that gets called when the viewpager is scrolled. While scrolling past the last guide page the pager
	 * background is made transparent; otherwise the primary background color is restored.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// True only while page 3 is dragged toward index 4; the pager goes transparent then, and
		// any other position restores primary_material_light.
		if (position == 3 && positionOffset > 0) {
			if (backgroundPrimary) {
				pager.setBackgroundColor(Color.TRANSPARENT);
				backgroundPrimary = false;
			}
		} else {
			if (!backgroundPrimary) {
				pager.setBackgroundColor(ColorUtils.getColor(this, R.color.primary_material_light));
				backgroundPrimary = true;
			}
		}
	}

	@Override protected BasePresenter getPresenter() {
		return presenter;
	}

	@Override
	public void onBackPressed() {
		finishGuide();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.activity_guide_BT_Done:
			case R.id.activity_guide_BT_Skip:
				finishGuide();
				break;
			case R.id.activity_guide_IV_Next:
				// Smooth-scrolls one page forward; onPageSelected then updates the dots and
				// buttons.
				pager.setCurrentItem(pager.getCurrentItem()+1, true);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new StickerPresenterImpl(this);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// Show transparent status bar

		setContentView(R.layout.activity_guide);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		// Read before initViews so finishGuide sees it from any later click or swipe.
		fromDetect = getIntent().getBooleanExtra("isFromDetect", false);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where initViews never assigned the pager.
		if(pager != null) pager.clearOnPageChangeListeners();
	}

	/**
	 * Page animation handler
	 * <p>
	 * Depending on the position of the guide page the user is interacting with, its elements get a specific animation.
	 */
	@Override
	public void transformPage(View view, float position) {
		// Position is the page's offset from the centre in page widths: 0 is fully shown, -1 and 1
		// are fully off screen to the left and right.
		int pageWidth = view.getWidth();

		// Setup animation elements
		View background = view.findViewById(R.id.fragment_Guide);

		View sticker1_barcode = view.findViewById(R.id.fragment_guidesticker1_IV_Barcode);
		View sticker1_sticker = view.findViewById(R.id.fragment_guidesticker1_IV_Sticker);
		View sticker1_qrcode = view.findViewById(R.id.fragment_guidesticker1_IV_QRCode);
		View sticker1_phone = view.findViewById(R.id.fragment_guidesticker1_IV_Phone);

		View sticker2_sticker = view.findViewById(R.id.fragment_guidesticker2_IV_Sticker);
		View sticker2_origin = view.findViewById(R.id.fragment_guidesticker2_IV_Origin);
		View sticker2_info = view.findViewById(R.id.fragment_guidesticker2_IV_Information);

		View sticker3_qrcode = view.findViewById(R.id.fragment_guidesticker3_IV_QRCode);
		View sticker3_homepage = view.findViewById(R.id.fragment_guidesticker3_IV_Homepage);

		View sticker4_fail1 = view.findViewById(R.id.fragment_guidesticker4_IV_Failed1);
		View sticker4_fail2 = view.findViewById(R.id.fragment_guidesticker4_IV_Failed2);
		View sticker4_fail3 = view.findViewById(R.id.fragment_guidesticker4_IV_Failed3);
		View sticker4_fail4 = view.findViewById(R.id.fragment_guidesticker4_IV_Failed4);

		View title = view.findViewById(R.id.fragment_guide_TV_Title);
		View content = view.findViewById(R.id.fragment_guide_TV_Content);

		// Counteract the default page slide
		if (0 <= position && position < 1) {
			// A page at 0 <= position < 1 is shifted back by its own offset; at 0.5 with a 1000 px
			// page it gets -500 px and stays put.
			ViewHelper.setTranslationX(view, pageWidth * -position);
		}

		// The same for -1 < position < 0, so every partly visible page is pinned and the motion
		// comes from the per-view changes below.
		if (-1 < position && position < 0) {
			ViewHelper.setTranslationX(view, pageWidth * -position);
		}

		// Animate the page elements while the page is partly visible
		if (position <= -1.0f || position >= 1.0f) {
		} else if (position == 0) {
		} else {
			// Background, title and content fade as alpha 1 - |position|; positions outside (-1,
			// 1) and exactly 0 are not touched.
			if (background != null) ViewHelper.setAlpha(background, 1.0f - Math.abs(position));

			if (sticker1_barcode != null) {
				// The first page's barcode, sticker and QR images shrink by 1 - |position|, to
				// half size at ±0.5.
				ViewHelper.setScaleX(sticker1_barcode, 1.0f - Math.abs(position));
				ViewHelper.setScaleY(sticker1_barcode, 1.0f - Math.abs(position));
			}
			if (sticker1_sticker != null) {
				ViewHelper.setScaleX(sticker1_sticker, 1.0f - Math.abs(position));
				ViewHelper.setScaleY(sticker1_sticker, 1.0f - Math.abs(position));
			}
			if (sticker1_qrcode != null) {
				ViewHelper.setScaleX(sticker1_qrcode, 1.0f - Math.abs(position));
				ViewHelper.setScaleY(sticker1_qrcode, 1.0f - Math.abs(position));
			}
			if (sticker1_phone != null) {
				// The phone's translationX of pageWidth * position undoes the pinning, so it
				// slides with the pager while fading; at 0.5 it is half a page right and half
				// transparent.
				ViewHelper.setTranslationX(sticker1_phone, pageWidth * position);
				ViewHelper.setAlpha(sticker1_phone, 1.0f - Math.abs(position));
			}

			if (sticker2_sticker != null) {
				// The second page's sticker moves vertically by pageWidth * -position: up 500 px
				// at 0.5 on a 1000 px page, down 500 px at -0.5; the info image moves the opposite
				// way.
				ViewHelper.setTranslationY(sticker2_sticker, pageWidth * -position);
			}
			if (sticker2_origin != null) {
				ViewHelper.setScaleX(sticker2_origin, 1.0f - Math.abs(position));
				ViewHelper.setScaleY(sticker2_origin, 1.0f - Math.abs(position));
			}
			if (sticker2_info != null) {
				ViewHelper.setTranslationY(sticker2_info, pageWidth * position);
			}

			if (sticker3_qrcode != null) {
				// Using |position| makes the third page's images spread the same way on either
				// side: at ±0.25 with a 1000 px page the QR code sits 250 px left and the homepage
				// image 250 px right.
				ViewHelper.setTranslationX(sticker3_qrcode, pageWidth * -Math.abs(position));
			}
			if (sticker3_homepage != null) {
				ViewHelper.setTranslationX(sticker3_homepage, pageWidth * Math.abs(position));
			}

			if (title != null) ViewHelper.setAlpha(title, 1.0f - Math.abs(position));
			if (content != null) ViewHelper.setAlpha(content, 1.0f - Math.abs(position));

			if (sticker4_fail1 != null) {
				// The fourth page's failure images scale by position + 1: leaving left at -0.5
				// they shrink to 0.5, arriving from the right at 0.5 they are enlarged to 1.5 and
				// approach 1 as the page centres.
				ViewHelper.setScaleX(sticker4_fail1, position +1.0f);
				ViewHelper.setScaleY(sticker4_fail1, position +1.0f);
			}
			if (sticker4_fail2 != null) {
				ViewHelper.setScaleX(sticker4_fail2, position +1.0f);
				ViewHelper.setScaleY(sticker4_fail2, position +1.0f);
			}
			if (sticker4_fail3 != null) {
				ViewHelper.setScaleX(sticker4_fail3, position +1.0f);
				ViewHelper.setScaleY(sticker4_fail3, position +1.0f);
			}
			if (sticker4_fail4 != null) {
				ViewHelper.setScaleX(sticker4_fail4, position +1.0f);
				ViewHelper.setScaleY(sticker4_fail4, position +1.0f);
			}
		}
	}
}
