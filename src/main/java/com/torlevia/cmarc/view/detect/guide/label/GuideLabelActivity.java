/*
 * Shows a three-page label guide in a ViewPager, with a row of indicator dots and Skip, Next and
 * Done controls; the pages come through a GuidePagerAdapter that is handed to the presenter.
 * onCreate creates the presenter, reads the isFromDetect extra and calls initViews, which wires
 * the adapter, the listeners and the dots. Page selection drives dot highlighting and button
 * visibility, and selecting pager index 3 ends the guide. transformPage cancels the pager's slide
 * so pages fade and scale in place, and finishGuide closes the activity, first opening
 * DetectLabelActivity when the guide was launched from detection.
 */
package com.torlevia.cmarc.view.detect.guide.label;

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
import com.torlevia.cmarc.view.detect.detect2g.DetectLabelActivity;
import app.util.ColorUtils;
import j5.GuidePagerAdapter;
import guide.GuideContract;
import guide.GuideHost;
import guide.GuidePresenter;
import com.nineoldandroids.view.ViewHelper;
import app.base2.BaseActivity;
import base.BasePresenter;

public class GuideLabelActivity extends BaseActivity
		implements View.OnClickListener, ViewPager.OnPageChangeListener, ViewPager.PageTransformer, GuideHost {
	/**
	 * Tracks whether the pager currently has the primary background, so onPageScrolled only calls
	 * setBackgroundColor when switching state instead of on every scroll frame.
	 */
	boolean backgroundPrimary = true;
	LinearLayout indicatorLayout;
	Button skipButton, doneButton;
	ImageView nextImage;
	/**
	 * Set from the isFromDetect intent extra; decides whether finishGuide opens
	 * DetectLabelActivity before closing.
	 */
	boolean fromDetect;
	GuidePagerAdapter pagerAdapter;
	ViewPager pager;
	/**
	 * Assigned in onCreate before initViews, because initViews calls into it.
	 */
	GuideContract presenter;



	// 가이드 화면에 사용하는 인디케이터 추가
	private void addIndicatorDots() {
		// Converts 5dp of padding to pixels with rounding; at density 2.0 this is 5 * 2 + 0.5 =
		// 10.5, truncated to 10 px.
		final float scale = getResources().getDisplayMetrics().density;
		int dpWidthInPx = (int) (5 * scale + 0.5f);

		// Three dots, one per guide page; highlightIndicator reads exactly children 0 to 2, so
		// both counts must change together.
		for (int indicatorCount = 0; indicatorCount < 3; ++indicatorCount) {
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
		// Marks page 0 as active, which needs the dots added above to exist already.
		highlightIndicator(0);
	}

	private void finishGuide() {
		if(fromDetect) startActivity(new Intent(this, DetectLabelActivity.class));
		finish();
		// Called right after finish so the fade replaces the default exit animation for this
		// transition.
		overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
	}

	/**
	 * Method that handles the highlighting of the indicator color, depending on the active page
	 *
	 * @param index The active page index
	 */
	private void highlightIndicator(int index) {
		// Indexes up to 3 are accepted; for index 3, the extra pager index that closes the guide,
		// no dot matches and all three are dimmed.
		if (index < 4)
			for (int i = 0; i < 3; i++) {
				ImageView indicatorCircle = (ImageView) indicatorLayout.getChildAt(i);
				indicatorCircle.setColorFilter(i == index ? Color.WHITE : ColorUtils.getColor(this, R.color.viewfinder_mask));
			}
	}

	private void initViews() {
		indicatorLayout = findViewById(R.id.activity_guide_LL_Circle);
		skipButton = findViewById(R.id.activity_guide_BT_Skip);
		nextImage = findViewById(R.id.activity_guide_IV_Next);
		doneButton = findViewById(R.id.activity_guide_BT_Done);
		pager = findViewById(R.id.activity_guide_VP_ViewPager);
		// The same adapter goes to the presenter as navigator and view before showGuide, and to
		// the pager afterwards.
		pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());

		presenter.setNavigator(pagerAdapter);
		presenter.attachView(pagerAdapter);
		presenter.showGuide();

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

		// Page 2 is the last guide page, so Done replaces Skip and Next.
		if (index == 2) {
			skipButton.setVisibility(View.GONE);
			nextImage.setVisibility(View.GONE);
			doneButton.setVisibility(View.VISIBLE);
		} else if (index < 2) {
			skipButton.setVisibility(View.VISIBLE);
			nextImage.setVisibility(View.VISIBLE);
			doneButton.setVisibility(View.GONE);
		} else if (index == 3) {
			finishGuide();
		}
	}

	/**
	 * Method that gets called when the viewpager is scrolled. While scrolling past the last guide page the pager
	 * background is made transparent; otherwise the primary background color is restored.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// True only while page 2 is dragged toward index 3 (offset above 0); the pager goes
		// transparent then, and any other position restores primary_material_light.
		if (position == 2 && !(positionOffset <= 0)) {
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
		presenter = new GuidePresenter(this);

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
		// Position is the page's offset from the centre in page widths: 0 is fully shown, -1 fully
		// off to the left, 1 fully off to the right.
		int pageWidth = view.getWidth();

		// Setup animation elements
		View background = view.findViewById(R.id.fragment_Guide);

		View label1_water = view.findViewById(R.id.fragment_guidelabel1_IV_Water);
		View label1_cap = view.findViewById(R.id.fragment_guidelabel1_IV_Cap);
		View label1_drug = view.findViewById(R.id.fragment_guidelabel1_IV_Drug);

		View label2_water = view.findViewById(R.id.fragment_guidelabel2_IV_Water);
		View label2_detect = view.findViewById(R.id.fragment_guidelabel2_IV_Detect);
		View label2_origin = view.findViewById(R.id.fragment_guidelabel2_IV_Origin);

		View label3_fail1 = view.findViewById(R.id.fragment_guidelabel3_IV_Failed1);
		View label3_fail2 = view.findViewById(R.id.fragment_guidelabel3_IV_Failed2);
		View label3_fail3 = view.findViewById(R.id.fragment_guidelabel3_IV_Failed3);
		View label3_fail4 = view.findViewById(R.id.fragment_guidelabel3_IV_Failed4);

		View title = view.findViewById(R.id.fragment_guide_TV_Title);
		View content = view.findViewById(R.id.fragment_guide_TV_Content);

		// Counteract the default page slide
		if (0 <= position && position < 1) {
			// A page at 0 <= position < 1 is shifted back by its own offset; at 0.5 with a 1000 px
			// page it gets -500 px and so stays put.
			ViewHelper.setTranslationX(view, pageWidth * -position);
		}

		// The same for -1 < position < 0: at -0.5 the page shifts +500 px, so every partly visible
		// page is pinned and the transition is carried by the fades and scales below.
		if (-1 < position && position < 0) {
			ViewHelper.setTranslationX(view, pageWidth * -position);
		}

		// Animate the page elements while the page is partly visible
		if (position <= -1.0f || position >= 1.0f) {
		} else if (position == 0) {
		} else {
			// Background, title and content fade as alpha 1 - |position|, e.g. 0.25 at position
			// ±0.75; positions outside (-1, 1) and exactly 0 are not touched.
			if (background != null) ViewHelper.setAlpha(background, 1.0f - Math.abs(position));
			if (title != null) ViewHelper.setAlpha(title, 1.0f - Math.abs(position));
			if (content != null) ViewHelper.setAlpha(content, 1.0f - Math.abs(position));

			if (label1_water != null) {
				// The first page's images shrink by the same factor, reaching half size at
				// position ±0.5.
				ViewHelper.setScaleX(label1_water, 1.0f - Math.abs(position));
				ViewHelper.setScaleY(label1_water, 1.0f - Math.abs(position));
			}
			if (label1_cap != null) {
				ViewHelper.setScaleX(label1_cap, 1.0f - Math.abs(position));
				ViewHelper.setScaleY(label1_cap, 1.0f - Math.abs(position));
			}
			if (label1_drug != null) {
				ViewHelper.setScaleX(label1_drug, 1.0f - Math.abs(position));
				ViewHelper.setScaleY(label1_drug, 1.0f - Math.abs(position));
			}

			if (label2_water != null) {
				// A translationX of pageWidth * position undoes the pinning above, so the second
				// page's images slide with the normal pager motion while its text fades in place.
				ViewHelper.setTranslationX(label2_water, pageWidth * position);
			}
			if (label2_detect != null) {
				ViewHelper.setTranslationX(label2_detect, pageWidth * position);
			}
			if (label2_origin != null) {
				ViewHelper.setTranslationX(label2_origin, pageWidth * position);
			}

			if (label3_fail1 != null) {
				// The third page's failure images scale by position + 1: leaving left at -0.5 they
				// shrink to 0.5, arriving from the right at 0.5 they are enlarged to 1.5 and
				// approach 1 as the page centres.
				ViewHelper.setScaleX(label3_fail1, position +1.0f);
				ViewHelper.setScaleY(label3_fail1, position +1.0f);
			}
			if (label3_fail2 != null) {
				ViewHelper.setScaleX(label3_fail2, position +1.0f);
				ViewHelper.setScaleY(label3_fail2, position +1.0f);
			}
			if (label3_fail3 != null) {
				ViewHelper.setScaleX(label3_fail3, position +1.0f);
				ViewHelper.setScaleY(label3_fail3, position +1.0f);
			}
			if (label3_fail4 != null) {
				ViewHelper.setScaleX(label3_fail4, position +1.0f);
				ViewHelper.setScaleY(label3_fail4, position +1.0f);
			}
		}
	}
}
