/*
 * Finds a street address for the report's coordinates on a background thread, then posts a
 * ReportSendTask to the main thread, which uploads the report through the presenter. The task
 * keeps every report field (image path, date, time, generation) so that the send step can read
 * them after the lookup.
 */
package com.torlevia.cmarc.view.detect.failed.report;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.torlevia.cmarc.util.GeoUtils;

import java.util.Locale;

class AddressLookupTask implements Runnable {
    final FailedReportPresenterImpl presenter;
    final double latitude;
    final double longitude;

    final Context context;
    final String imagePath;
    final String date;
    final String time;
    final int generation;

    AddressLookupTask(final FailedReportPresenterImpl presenter, final double latitude, final double longitude, final Context context, final String imagePath, String date, String time, int generation) {
        this.presenter = presenter;
        this.latitude = latitude;
        this.longitude = longitude;
        this.context = context;
        this.imagePath = imagePath;
        this.date = date;
        this.time = time;
        this.generation = generation;
    }

    @Override
    public void run() {
        Address address = GeoUtils.reverseGeocode(
                latitude,
                longitude,
                context,
                Locale.getDefault()) ;

        // If the lookup in the device locale puts the point in a country other than the one
        // GeoUtils gives for the device, the address is looked up again in that country's
        // language. A null second result keeps the first address.
        if (address != null && address.getCountryCode() != null &&
                !address.getCountryCode().equals(GeoUtils.getCountryCode(context))) {
            Address localized = GeoUtils.reverseGeocode(
                    latitude,
                    longitude,
                    context,
                    new Locale(GeoUtils.getLanguageForCountry(address.getCountryCode()),
                            address.getCountryCode()));
            if (localized != null) {
                address = localized;
            }
        }

        // Null when no address was found, so sendReport sends the raw coordinates without
        // encryption.
        final String resultAddress = address != null ? address.getAddressLine(0) : null;

        // Posting to the main looper makes sendReport and its view calls run on the UI thread, not
        // on this lookup thread.
        new Handler(Looper.getMainLooper()).post(new ReportSendTask(this, resultAddress));
    }
}
