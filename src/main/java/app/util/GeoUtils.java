/*
 * Static helpers for country codes, time-zone conversion, coordinate offsets, geocoding and GPS
 * status. Timestamps use the "yyyy-MM-dd HH:mm:ss" pattern with a new SimpleDateFormat per call,
 * so the Shanghai conversions accept the output of formatNow. wgsToGcj and transform apply the
 * same offset, built from transformLat and transformLng, and gcjToWgs undoes it approximately by
 * calling transform. Country lookup goes either through the platform Geocoder or through a
 * Retrofit call whose base URL passes through ServerConfig.route.
 */
package app.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.GPS;

import app.api.ConsumerApi;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class GeoUtils {

    static ArrayList<String> countryCodes = new ArrayList<>();

    static {
        countryCodes.add("US");
        countryCodes.add("CN");
    }

    public static boolean isValidCountryCode(String countryCode) {
        try {
            // The pattern comes from app resources and must match the whole code, because
            // matches() is used. Any failure, including a null code or a missing resource, gives
            // false.
            String pattern = AppController.getInstance().getResources().getString(R.string.countryCdRegex);
            return Pattern.compile(pattern).matcher(countryCode).matches();
        } catch (Exception e) {
            return false;
        }
    }

    public static String getLanguageForCountry(String countryCode) {
        // Returns the language of the first available locale whose country matches, ignoring case,
        // so the answer follows the platform's locale order. A null code matches nothing and gives
        // "en", while "" matches the first language-only locale.
        for(Locale locale : Locale.getAvailableLocales()) {
            if(locale.getCountry().equalsIgnoreCase(countryCode)) {
                return locale.getLanguage();
            }
        }
        return "en";
    }

    public static String getDefaultCountry(Context context) {
        // Ignores the context and always answers "CN".
        return "CN";
    }

    public static String nowInShanghai() {
        TimeZone shanghai = TimeZone.getTimeZone("Asia/Shanghai");
        return formatNow(shanghai);
    }

    public static String formatNow(TimeZone timeZone) {
        final Calendar now = Calendar.getInstance();
        final Date date = now.getTime();
        // With a null zone the formatter uses the device default zone.
        final DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (timeZone != null) {
            sdf.setTimeZone(timeZone);
        }
        return sdf.format(date);
    }

    public static String shanghaiToLocal(String unformatted) {
        String result = unformatted;
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // The text is parsed in the Shanghai zone and the same formatter reprints it in the
            // device zone, so 12:00:00 in Shanghai (UTC+8) prints as 04:00:00 on a device set to
            // UTC. Unparseable text is returned unchanged, and text after a valid timestamp is
            // dropped.
            Date date = format.parse(unformatted);
            format.setTimeZone(TimeZone.getDefault());
            result = format.format(date);
        } catch (ParseException e) {
        }
        return result;
    }

    public static String shanghaiToLocalSafe(String unformatted) {
        String result = unformatted;
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // Differs from shanghaiToLocal only in turning null into an empty string.
        if (unformatted == null) return "";
        try {
            Date date = format.parse(unformatted);
            format.setTimeZone(TimeZone.getDefault());
            result = format.format(date);
        } catch (ParseException e) {
        }
        return result;
    }

    public static boolean isChina(String chinaName) {
        // A null argument throws NullPointerException, since the call is made on it.
        if (chinaName.equalsIgnoreCase("中国")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isHmtRegion(String regionCode) {
        return (regionCode != null) && (regionCode.equalsIgnoreCase("HK") ||
                regionCode.equalsIgnoreCase("TW") ||
                regionCode.equalsIgnoreCase("MO"));
    }

    public static double pi = 3.14159265358979324;
    public static double earthRadius = 6378245.0;
    public static double eccentricitySq = 0.00669342162296594323;

    // y is the latitude, x the longitude
    public static GPS transform(double y, double x) {
        // Both offset functions take the longitude offset from 105 first and the latitude offset
        // from 35 second.
        double dLat = transformLat(x - 105.0, y - 35.0);
        double dLng = transformLng(x - 105.0, y - 35.0);
        double radLat = y / 180.0 * pi;
        double magic = Math.sin(radLat);
        // magic is 1 - e²·sin²(lat). The next lines divide dLat by the meridian radius
        // a(1-e²)/magic^1.5 and dLng by a/sqrt(magic)·cos(lat), each times pi/180, to turn the
        // offsets into degrees. Near ±90° cos(lat) nears zero, so dLng grows very large.
        magic = 1 - eccentricitySq * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((earthRadius * (1 - eccentricitySq)) / (magic * sqrtMagic) * pi);
        dLng = (dLng * 180.0) / (earthRadius / sqrtMagic * Math.cos(radLat) * pi);
        double mgLat = y + dLat;
        double mgLng = x + dLng;

        return new GPS(mgLat, mgLng);
    }

    public static double transformLat(double x, double y) {
        // sqrt(abs(x)) keeps the term defined for negative longitude offsets.
        double result = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y +
                0.2 * Math.sqrt(Math.abs(x));
        result += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        result += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        result += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return result;
    }

    public static double transformLng(double x, double y) {
        double result = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 *
                Math.sqrt(Math.abs(x));
        result += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        result += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        result += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 *
                pi)) * 2.0 / 3.0;
        return result;
    }

    // y is the latitude, x the longitude
    public static GPS wgsToGcj(double y, double x) {
        // Same computation as transform: the input plus the offset.
        double dLat = transformLat(x - 105.0, y - 35.0);
        double dLng = transformLng(x - 105.0, y - 35.0);
        double radLat = y / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - eccentricitySq * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((earthRadius * (1 - eccentricitySq)) / (magic * sqrtMagic) * pi);
        dLng = (dLng * 180.0) / (earthRadius / sqrtMagic * Math.cos(radLat) * pi);
        double mgLat = y + dLat;
        double mgLng = x + dLng;

        return new GPS(mgLat, mgLng);
    }

    // y is the latitude, x the longitude
    public static GPS gcjToWgs(double y, double x) {
        // Inverts by reflection: the forward offset at the given point is subtracted, so if
        // transform moved (y, x) by (+0.002, +0.005), the result is (y - 0.002, x - 0.005). Some
        // error remains, because the offset is taken at the given point and not at the unknown
        // original.
        GPS gps = transform(y, x);
        double latitude = y * 2 - gps.getLat();
        double longitude = x * 2 - gps.getLng();
        return new GPS(latitude, longitude);
    }

    public static Address getAddress(final double latitude, double longitude,
                                     Context context, Locale locale) {
        List<Address> addressList = null;
        try {
            Geocoder mGeoCoder = new Geocoder(context, locale); // If you want to get address in another language
            // Asks for at most one result. IOException and IllegalArgumentException (out-of-range
            // coordinates) lead to null, as does an empty list.
            addressList = mGeoCoder.getFromLocation(latitude, longitude, 1);
        } catch(IOException | IllegalArgumentException e) {
            // Ignore
        }
        if (addressList != null && addressList.size() > 0) {
            return addressList.get(0);
        } else {
            return null;
        }
    }

    public static String reverseGeocodeCountry(String latlng) throws IOException {
        JsonObject responseObject;
        // A new Retrofit instance is built on each call. execute() blocks the caller, IOException
        // propagates, and body() is null on a non-success response.
        responseObject = new Retrofit.Builder()
                .baseUrl(ServerConfig.route("https://maps.googleapis.com/maps/api/geocode/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ConsumerApi.class)
                .geocodeLatLng(latlng, AppController.getInstance().getResources().getString(R.string.reverseGeocodingKey))
                .execute().body();
        if (responseObject != null && responseObject.getAsJsonArray("results").size() > 0) {
            JsonArray results = responseObject.getAsJsonArray("results")
                    .get(0).getAsJsonObject()
                    .getAsJsonArray("address_components");
            for (int i=0; i<results.size(); i++) {
                JsonObject component = results.get(i).getAsJsonObject();
                // The types array is serialized to text and searched for "country" as a substring,
                // and the first match's short_name is returned.
                String componentTypes = component.get("types").getAsJsonArray().toString();
                if (componentTypes.contains("country")) {
                    return component.get("short_name").getAsString();
                }
            }
        }
        // "CN" is the result when there is no body, no result or no country component.
        return "CN";
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider, not network location.
        return locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
    }
}
