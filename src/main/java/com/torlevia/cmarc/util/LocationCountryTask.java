package com.torlevia.cmarc.util;

import android.content.Context;
import android.location.Address;

import com.tencent.map.geolocation.TencentLocation;

import java.util.Locale;

/**
 * Background task that resolves a country code from GPS then logs the verification event.
 */
final class LocationCountryTask implements Runnable {

    final TencentLocation location;
    final Context context;
    final int isQr;
    final int generation;
    final int step;
    final boolean isSuccess;
    final int versionCode;
    final long sequence;

    LocationCountryTask(TencentLocation location, Context context,
                        int isQr, int generation, int step,
                        boolean isSuccess, int versionCode, long sequence) {
        this.location = location;
        this.context = context;
        this.isQr = isQr;
        this.generation = generation;
        this.step = step;
        this.isSuccess = isSuccess;
        this.versionCode = versionCode;
        this.sequence = sequence;
    }

    /**
     * Resolves the country code (reverse geocoding first, then a lookup by coordinates,
     * defaulting to "CN") and then submits the log.
     */
    @Override
    public void run() {
        // Stays empty when location is null, so the log is still sent, only without a country
        // code.
        String countryCode = "";

        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            Address address = GeoUtils.reverseGeocode(latitude, longitude, context, Locale.getDefault());
            if (address != null && address.getCountryCode() != null) {
                countryCode = address.getCountryCode();
            }
            // "CN" is set before the lookup so a throwing lookup leaves "CN"; a null or empty
            // result is caught by the check below.
            if (!GeoUtils.isValidCountryCode(countryCode)) {
                countryCode = "CN";
                try {
                    countryCode = GeoUtils.fetchCountryCode(latitude + "," + longitude);
                } catch (Exception ignored) {
                }
            }
            // With a location given, the code sent is never null or empty.
            if (countryCode == null || countryCode.isEmpty()) {
                countryCode = "CN";
            }
        }

        LogManager.sendLocationLog(isQr, generation, step, isSuccess, versionCode,
                sequence, countryCode, location, context);
    }
}
