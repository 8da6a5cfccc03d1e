package sendreport;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocation;

/**
 * Holds the report arguments and runs the geocoding step on the worker thread it is started on.
 */
class LocationLookupRunnable implements Runnable {
    final ReportLocationPresenterImpl presenter;
    final TencentLocation location;
    final Context context;
    final String deviceId;
    final String remarketRemark;
    final String damageRemark;
    /**
     * Carries the sendLocation value from reportLocation; GeocodeRunnable turns it into 100 or
     * 200.
     */
    final int latestAppType;

    LocationLookupRunnable(ReportLocationPresenterImpl presenter, TencentLocation location,
                           Context context, String deviceId, String remarketRemark,
                           String damageRemark, int latestAppType) {
        this.presenter = presenter;
        this.location = location;
        this.context = context;
        this.deviceId = deviceId;
        this.remarketRemark = remarketRemark;
        this.damageRemark = damageRemark;
        this.latestAppType = latestAppType;
    }

    @Override
    public void run() {
        new GeocodeRunnable(this).run();
    }
}
