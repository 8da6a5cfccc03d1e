// Stand-in for the Tencent location SDK's com.tencent.map.geolocation.TencentLocationManager (the served versions
// lack members the app calls). Own code; only the members the app calls. It reports the fixes that
// android.location.LocationManager gives (GPS when the request allows it, and the network provider), with the
// address parts (nation, province, city, district, address line) that android.location.Geocoder finds for them.
// Coordinates are passed on as the system gives them (WGS84), except that after setCoordinateType(1) points inside
// China's bounding box are shifted to GCJ-02 (the usual published approximation), as the SDK reports them then.
// requestLocationUpdates returns 0 when started, 1 when the device has no usable provider, 2 when the location
// permission is missing.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TencentLocationManager {

    private static TencentLocationManager instance;
    private static volatile boolean userAgreePrivacy;

    private final Context context;
    private final LocationManager system;
    private final Handler geocodeHandler;
    private final Geocoder geocoder;
    private final Map<TencentLocationListener, Registration> registrations = new HashMap<>();
    private volatile TencentLocation lastLocation;
    private volatile boolean mockEnable;
    private int coordinateType;

    private TencentLocationManager(Context context) {
        this.context = context;
        this.system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        HandlerThread thread = new HandlerThread("TencentLocationManager-geocoder");
        thread.start();
        this.geocodeHandler = new Handler(thread.getLooper());
        this.geocoder = Geocoder.isPresent() ? new Geocoder(context) : null;
    }

    /** One manager per application (a test run under Robolectric makes a new application for each test). */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TencentLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    /** When false, fixes from a mock provider are dropped. */
    public void setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
    }

    /** The last fix this manager handed out, else the system's last known fix (without address parts), else null. */
    public TencentLocation getLastKnownLocation() {
        if (lastLocation != null || system == null) {
            return lastLocation;
        }
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!system.getAllProviders().contains(provider)) continue;
                Location known = system.getLastKnownLocation(provider);
                if (known != null) {
                    return new GeocodedLocation(toRequestedCoordinates(known), null);
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return null;
    }

    /**
     * Starts fixes for the listener, replacing its earlier request. Callbacks run on the calling thread's looper
     * (the main looper when the calling thread has none).
     */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        if (system == null) {
            return 1;
        }
        removeUpdates(listener);
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        Registration registration = new Registration(request, listener, new Handler(looper));
        List<String> providers = system.getAllProviders();
        boolean started = false;
        try {
            if (request.allowGPS && providers.contains(LocationManager.GPS_PROVIDER)) {
                system.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f, registration, looper);
                started = true;
            }
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                system.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, request.interval, 0f, registration, looper);
                started = true;
            }
        } catch (SecurityException e) {
            system.removeUpdates(registration);
            return 2;
        }
        if (!started) {
            return 1;
        }
        synchronized (registrations) {
            registrations.put(listener, registration);
        }
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Registration registration;
        synchronized (registrations) {
            registration = registrations.remove(listener);
        }
        if (registration != null) {
            registration.active = false;
            system.removeUpdates(registration);
        }
    }

    public void removeLocationListener(TencentLocationListener listener) {
        removeUpdates(listener);
    }

    private Address geocode(Location location) {
        if (geocoder == null) {
            return null;
        }
        try {
            List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** A copy of the fix in GCJ-02 when that was asked for and the point lies in China's bounding box. */
    private Location toRequestedCoordinates(Location wgs) {
        double lat = wgs.getLatitude(), lng = wgs.getLongitude();
        if (coordinateType != 1 || lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return wgs;
        }
        final double a = 6378245.0, ee = 0.00669342162296594323;
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        Location gcj = new Location(wgs);
        gcj.setLatitude(lat + (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI));
        gcj.setLongitude(lng + (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI));
        return gcj;
    }

    /** One listener's request: takes the system's fixes, adds the address parts off the main thread, hands them on. */
    private final class Registration implements LocationListener {
        final TencentLocationRequest request;
        final TencentLocationListener listener;
        final Handler callbackHandler;
        volatile boolean active = true;

        Registration(TencentLocationRequest request, TencentLocationListener listener, Handler callbackHandler) {
            this.request = request;
            this.listener = listener;
            this.callbackHandler = callbackHandler;
        }

        @Override
        public void onLocationChanged(final Location location) {
            if (!mockEnable && location.isFromMockProvider()) {
                return;
            }
            geocodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    Address address = request.requestLevel > 0 ? geocode(location) : null;
                    final TencentLocation fix = new GeocodedLocation(toRequestedCoordinates(location), address);
                    lastLocation = fix;
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (active) listener.onLocationChanged(fix, 0, "OK");
                        }
                    });
                }
            });
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }

        @Override
        public void onProviderEnabled(String provider) {
            if (active) listener.onStatusUpdate(provider, 1, "enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (active) listener.onStatusUpdate(provider, 0, "disabled");
        }
    }
}
