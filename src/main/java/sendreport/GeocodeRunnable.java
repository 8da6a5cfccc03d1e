package sendreport;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import app.util.GeoUtils;

import java.util.Locale;

/**
 * Resolves a country code from the location and then posts the report. Without a location, the
 * country stays an empty string.
 */
class GeocodeRunnable implements Runnable {
    final LocationLookupRunnable lookup;

    GeocodeRunnable(LocationLookupRunnable lookup) {
        this.lookup = lookup;
    }

    @Override
    public void run() {
        String country = "";
        if (lookup.location != null) {
            double lat = lookup.location.getLatitude();
            double lng = lookup.location.getLongitude();
            Address address = GeoUtils.getAddress(lat, lng, lookup.context, Locale.getDefault());
            if (address != null && address.getCountryCode() != null) {
                country = address.getCountryCode();
            }
            // Fall back to a lookup by coordinates when no valid country code was found
            if (!GeoUtils.isValidCountryCode(country)) {
                // CN stays in place if the coordinate lookup throws.
                country = "CN";
                try {
                    country = GeoUtils.reverseGeocodeCountry(String.valueOf(lat).concat(",").concat(String.valueOf(lng)));
                } catch (Exception ignore) {
                }
            }
            // The coordinate lookup may return null or an empty string, and CN is used in either
            // case.
            if (country == null || country.isEmpty()) {
                country = "CN";
            }
        }
        // Option 1 is sent as location type 100, anything else as 200
        final int printKind = lookup.generation == 1 ? 100 : 200;
        final String resolvedCountry = country;
        // The lookup ran on the worker thread; the report is sent from the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                lookup.presenter.postReport(lookup.context, lookup.imageBase64, resolvedCountry, lookup.location,
                        lookup.date, lookup.time, printKind);
            }
        });
    }
}
