/*
 * View calls the distribution presenter needs beyond BaseView: showing a list of distributions and
 * moving the map camera to a coordinate.
 */
package com.torlevia.cmarc.view.productinfo.distribution.presenter;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.torlevia.cmarc.model.Distribution;

import app.ui.base.presenter.BaseView;

import java.util.ArrayList;

public interface DistributionView extends BaseView {

    void moveCameraTo(LatLng location);

    void showDistributions(ArrayList<Distribution> distributions);
}
