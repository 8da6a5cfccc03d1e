/*
 * Map marker listener that moves the activity's camera to the tapped marker's position. It returns
 * false, so the click is reported as not consumed.
 */
package com.torlevia.cmarc.view.productinfo.distribution;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

class MarkerClickHandler implements TencentMap.OnMarkerClickListener {
    final DistributionActivity activity;

    MarkerClickHandler(DistributionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        activity.moveCameraTo(marker.getPosition());
        return false;
    }
}
