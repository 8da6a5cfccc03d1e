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
    final String imageBase64;
    final String date;
    final String time;
    /**
     * Carries the generation value from reportLocation; GeocodeRunnable turns it into 100 or
     * 200.
     */
    final int generation;

    LocationLookupRunnable(ReportLocationPresenterImpl presenter, TencentLocation location,
                           Context context, String imageBase64, String date,
                           String time, int generation) {
        this.presenter = presenter;
        this.location = location;
        this.context = context;
        this.imageBase64 = imageBase64;
        this.date = date;
        this.time = time;
        this.generation = generation;
    }

    @Override
    public void run() {
        new GeocodeRunnable(this).run();
    }
}
