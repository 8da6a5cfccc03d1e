/*
 * Shows a product's distribution records as numbered markers, joined by a line, on a Tencent map,
 * with the same records listed in a RecyclerView. onCreate reads the "sequence" extra, creates the
 * presenter, builds the app bar, toolbar, list and map in that order, and then asks the presenter
 * to load distributions for that sequence. The presenter answers through showDistributions, which
 * converts each record to a map position, places markers and a polyline and centres the camera.
 * Marker clicks recentre through the same moveCameraTo. When no records arrive, a confirm dialog
 * finishes the activity.
 */
package com.torlevia.cmarc.view.productinfo.distribution;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.Distribution;
import com.torlevia.cmarc.model.GPS;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import app.base2.BaseActivity;
import base.BasePresenter;
import com.torlevia.cmarc.util.BitmapUtil;
import app.util.ColorUtils;
import app.util.GeoUtils;

import distribution.DistributionAdapter;
import com.torlevia.cmarc.view.productinfo.distribution.presenter.DistributionPresenter;
import com.torlevia.cmarc.view.productinfo.distribution.presenter.DistributionPresenterImpl;
import com.torlevia.cmarc.view.productinfo.distribution.presenter.DistributionView;

import java.util.ArrayList;

public class DistributionActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, DistributionView
{
	private AppBarLayout appBarLayout;
	Toolbar toolbar;
	TextView titleText;
	RecyclerView recyclerView;
	/**
	 * Rebuilt on each load: it is cleared at the start of showDistributions, so only the current
	 * records' markers are added to the map.
	 */
	ArrayList<MarkerOptions> markerOptions;
	DistributionAdapter adapter;
	private DistributionPresenter presenter;
	/**
	 * Product sequence taken from the intent, defaulting to 0, and passed unchanged to the
	 * presenter.
	 */
	private long sequence;

	private FragmentManager fragmentManager;
	private SupportMapFragment mapFragment;
	protected UiSettings uiSettings;
	private FragmentTransaction fragmentTransaction;
	private TencentMap map;

	//region INIT

	private void initRecyclerView() {
		recyclerView = findViewById(R.id.activity_distribution_RV_RecyclerView);
		adapter = new DistributionAdapter(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		// The same adapter serves the presenter as both list view and refresher, so this must run
		// after the presenter is created in onCreate.
		presenter.setListView(adapter);
		presenter.setListRefresher(adapter);
	}

	private void initMap(){
		fragmentManager = getSupportFragmentManager();
		mapFragment = SupportMapFragment.newInstance(this);
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.activity_distribution_tencent_map, mapFragment).commit();
		map = mapFragment.getMap();
		map.setMapType(1000);
		map.setIndoorEnabled(false);
		map.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				moveCameraTo(marker.getPosition());
				// Returning false leaves the click unconsumed, so the map's own marker handling
				// still runs after the recentre.
				return false;
			}
		});

		uiSettings = map.getUiSettings();
	}

	private void initAppBar() {
		appBarLayout = findViewById(R.id.activity_distribution_ABL_AppBarLayout);
		CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
		// A fresh Behavior replaces the default one so that its DragCallback can refuse drags; the
		// bar then moves only with scrolling content.
		AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
		// Prevent the app bar from being dragged
		behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
			@Override
			public boolean canDrag(AppBarLayout appBarLayout) {
				return false;
			}
		});
		params.setBehavior(behavior);
		appBarLayout.addOnOffsetChangedListener(this);
	}

	private void initToolbar() {
		toolbar = findViewById(R.id.activity_distribution_TB_Toolbar);
		// The toolbar is padded and made taller by the status bar height, so its contents sit
		// below the status bar.
		toolbar.setPadding(0, ColorUtils.getStatusBarHeight(this), 0, 0);
		toolbar.getLayoutParams().height += ColorUtils.getStatusBarHeight(this);
		titleText = findViewById(R.id.activity_distribution_TV_Title);
		setSupportActionBar(toolbar);
	}

	//endregion INIT

	//region VIEW

	@Override
	public void moveCameraTo(LatLng targetLatLng) {
		// The zoom level is fixed, so each recentre also resets the zoom to 9.2.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng, 9.2f));
	}

	@Override protected BasePresenter getPresenter() { return presenter; }

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
		// The offset i runs from 0 when expanded to minus the total scroll range when collapsed.
		// With a range of 200 and i = -150 the fraction is 0.75, so the title alpha is 0.75 and
		// the back controls turn white.
		titleText.setAlpha((float)Math.abs(i)/appBarLayout.getTotalScrollRange());
		float scaleFactor = (float)Math.abs(i)/appBarLayout.getTotalScrollRange();
		if (scaleFactor == 1.0f) {
			rightBackText.setTextColor(Color.WHITE);
		} else if (scaleFactor < 1.0f && scaleFactor >= 0.5) {
			backButton.setColorFilter(Color.WHITE);
			rightBackText.setTextColor(Color.WHITE);
		} else if (scaleFactor < 1.0f) {
			backButton.setColorFilter(Color.BLACK);
			rightBackText.setTextColor(Color.BLACK);
		}
	}

	//endregion VIEW

	//region OVERRIDE

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new DistributionPresenterImpl(this);
		setContentView(R.layout.activity_distribution);
		sequence = getIntent().getLongExtra("sequence", 0);

		initBackButton();
		initAppBar();
		initToolbar();
		initRecyclerView();
		initMap();

		markerOptions = new ArrayList<>();

		presenter.loadDistributions(this, sequence);
	}

	@Override
	public void showDistributions(ArrayList<Distribution> distributions) {

		// A null or empty list takes the else branch and closes the screen.
		if(distributions != null &&distributions.size() > 0) {
			markerOptions.clear();

			LatLng targetLatLng;
			ArrayList<LatLng> latLngs = new ArrayList<>();
			try {
				for(int i = 0; i < distributions.size(); i++) {
					// Records whose location code GeoUtils.isHmtRegion accepts are passed through
					// GeoUtils.wgsToGcj. All other records use their decimal latitude and
					// longitude unchanged.
					if(GeoUtils.isHmtRegion(distributions.get(i).getLocationCode())) {
						GPS gps = GeoUtils.wgsToGcj(distributions.get(i).getDecLatitude(), distributions.get(i).getDecLongitude());
						targetLatLng = new LatLng(gps.getLat(), gps.getLng());
					} else {
						targetLatLng = new LatLng(distributions.get(i).getDecLatitude(), distributions.get(i).getDecLongitude());
					}

					latLngs.add(targetLatLng);

					MarkerOptions markerOption = new MarkerOptions(targetLatLng);
					// Labels count down from the list size. With 3 records the markers read 3, 2
					// and 1, and their z-index matches, so record 0 is drawn above the others.
					markerOptions.add(markerOption.icon(BitmapUtil.createTextMarker(this, distributions.size()-i + ""))
							.zIndex(distributions.size()-i)
							.draggable(false));
				}

				// A line needs at least two points. It joins the positions in the order of the
				// records.
				if(distributions.size() >= 2) {
					PolylineOptions polylineOptions = new PolylineOptions()
							.width(10f)
							.color(ColorUtils.getColor(this, R.color.colorGreen))
							.addAll(latLngs);
					map.addPolyline(polylineOptions);
				}

				// The camera centers on the first record, using its marker position.
				moveCameraTo(latLngs.get(0));

				for(MarkerOptions markerOption : markerOptions) {
					map.addMarker(markerOption);
				}
			} catch (Exception e) {
				// Any failure while building or adding overlays clears every overlay, leaving an
				// empty map instead of a partial one.
				map.clearAllOverlays();
			}
		} else {
			// The dialog's only listener dismisses it and finishes the activity.
			String exit = getResources().getString(R.string.noExistDistribution);

			showConfirmDialog(exit, new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
					                dialog.dismiss();
					                finish();
				                }
			                }, null, false
			);
		}
	}

	//endregion OVERRIDE
}
