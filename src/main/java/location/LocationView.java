/*
 * Callbacks for a location-capture view; LocationPresenterBase calls onCaptureStart, then
 * onLocationResult.
 */
package location;

import com.tencent.map.geolocation.TencentLocation;

import base.BaseView;

public interface LocationView extends BaseView {

    void onLocationReady();
    void onLocationResult(String imageData, TencentLocation location);
    void onCaptureStart();
    void onStatusChanged(long sequence, int generation, int step);
}
