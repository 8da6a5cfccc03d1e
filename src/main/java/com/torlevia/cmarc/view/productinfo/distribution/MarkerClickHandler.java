package com.torlevia.cmarc.view.productinfo.distribution;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

/**
 * Centres the map on a tapped marker.
 */
class MarkerClickHandler implements BaiduMap.OnMarkerClickListener {
    final DistributionActivity activity;

    MarkerClickHandler(DistributionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        activity.showLocation(marker.getPosition());
        // Returning false leaves the marker click unconsumed.
        return false;
    }
}
