/*
 * Collects static helpers for location and time: reverse geocoding through the Android Geocoder, a
 * coordinate shift that adds a latitude and longitude offset built from two polynomial-plus-sine
 * series centred at longitude 105 and latitude 35, its one-step inverse, formatting of wall-clock
 * times in the Asia/Shanghai zone, and country-code lookups from a Google geocoding request, the
 * Locale list and a regex resource. No method keeps state between calls; the only shared values
 * are the static constants and the two-entry code list. Both shift methods depend on
 * transformLatitude and transformLongitude, and gcjToWgs depends on shiftWgsToGcj.
 */
package com.torlevia.cmarc.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.GPS;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.api.ConsumerApi;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoUtils {

    /**
     * Used as the ellipsoid radius in both shift methods; these fields are public and not final,
     * so changing them alters every later conversion.
     */
    public static double semiMajorAxis = 6378245.0;
    public static double eccentricitySquared = 0.00669342162296594323 ;
    /**
     * A local value of pi used instead of Math.PI for the degree-to-radian step and for every sine
     * argument in the series.
     */
    public static double PI = 3.14159265358979324;
    /**
     * Filled once with "US" and "CN" by the static block below; the list is mutable and visible to
     * the whole package.
     */
    static ArrayList<String> supportedCountryCodes = new ArrayList<>();
    static {
        supportedCountryCodes.add("US");
        supportedCountryCodes.add("CN");
    }

    /**
     * Asks the platform geocoder for at most one match and returns it. It returns null when the
     * list is null or empty, when the lookup fails with IOException, or when the coordinates are
     * rejected with IllegalArgumentException.
     */
    public static Address reverseGeocode(double lat, double lng, Context context, Locale locale){

        Geocoder geocoder = new Geocoder(context, locale);
        try {

            List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);

            if (addressList != null && addressList.size() > 0) {

                return addressList.get(0);
            }

        }catch(IOException e) {
            // ignore
        } catch (IllegalArgumentException iae) {
            // ignore
        }

        return null;
    }


    /**
     * Evaluates both series at the point's offset from (35, 105). It then turns each series value
     * into degrees by dividing it by the meridian or parallel radius at that latitude. Worked
     * example at exactly (35, 105): the series give -100 and 300. The latitude offset is about
     * -18000 / 19969600 ≈ -0.00090 degrees and the longitude offset is about 54000 / 16432200 ≈
     * 0.00329 degrees, so the result is about (34.99910, 105.00329).
     */
    public static GPS shiftWgsToGcj(double wgsLat, double wgsLon) {
        double latitudeDiff = transformLatitude(wgsLon - 105.0, wgsLat - 35.0);
        double longitudeDiff = transformLongitude(wgsLon - 105.0, wgsLat - 35.0);
        double latitudeRadians = (wgsLat / 180.0) * PI;
        double sinLatitude = Math.sin(latitudeRadians);
        // This is one minus e² times sin² of the latitude. Its square root and its 3/2 power give
        // the two radii used below.
        double varLongEcSquare = 1 - eccentricitySquared * sinLatitude * sinLatitude;
        double longEcSquare = Math.sqrt(varLongEcSquare);
        latitudeDiff = (latitudeDiff * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (varLongEcSquare * longEcSquare) * PI);
        // The cosine of the latitude is in the divisor, so the longitude offset becomes very large
        // as the latitude approaches ±90.
        longitudeDiff = (longitudeDiff * 180.0) / (semiMajorAxis / longEcSquare * Math.cos(latitudeRadians) * PI);
        double gcjLat = wgsLat + latitudeDiff;
        double gcjLon = wgsLon + longitudeDiff;
        return new GPS(gcjLat, gcjLon);
    }



    /**
     * Series in x = longitude - 105 and y = latitude - 35, both in degrees: a quadratic part plus
     * sine terms whose periods are set by the multipliers of PI. At x = 0, y = 0 every sine and
     * the square root vanish, leaving -100.
     */
    public static double transformLatitude(double x, double y) {
        double result = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        result += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        result += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        result += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return result;
    }

    /**
     * The longitude counterpart uses the same first sine group, but its later groups use x instead
     * of y. At x = 0, y = 0 it returns 300.
     */
    public static double transformLongitude(double x, double y) {
        double result = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        result += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        result += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        result += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return result;
    }

    /**
     * Computes the same quantities as shiftWgsToGcj in the same order, so for equal inputs it
     * returns the same point. k and l first hold the series values and are then overwritten with
     * the shifted latitude and longitude.
     */
    public static GPS convertWgsToGcj(double wgsLat,double wgsLon){
        double radLat = wgsLat / 180.0 * PI;
        double i = wgsLon - 105.0;
        double j = wgsLat - 35.0;
        double k = transformLatitude(i, j);
        double l = transformLongitude(i, j);
        double u = Math.sin(radLat);
        u = 1 - eccentricitySquared * u * u;
        double v = Math.sqrt(u);
        double r = (k * 180.0) / ((semiMajorAxis * (1 - eccentricitySquared)) / (u * v) * PI);
        k = wgsLat + r;
        l = (l * 180.0) / (semiMajorAxis / v * Math.cos(radLat) * PI);
        l = wgsLon + l;
        return new GPS(k,l);
    }

    /**
     * Checks only the GPS provider; a device with just network location turned on still yields
     * false.
     */
    public static boolean isGpsEnabled(Context context) {

        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            return false;
        } else {
            return true;
        }
    }

    /**
     * Approximates the inverse by reflection. It computes the shift as if the GCJ point were a WGS
     * point and subtracts that offset, giving 2·gcj − shift(gcj). Because the offset changes
     * slowly, the result lands close to the original point but is not an exact round trip.
     */
    public static GPS gcjToWgs(double gcjLat,double gcjLon){
        GPS adjusted = shiftWgsToGcj( gcjLat, gcjLon);
        double correctLat=gcjLat*2-adjusted.getLat();
        double correctLon=gcjLon*2-adjusted.getLng();
        return new GPS(correctLat,correctLon);

    }


    /**
     * Reads a "yyyy-MM-dd HH:mm:ss" string as Shanghai time and rewrites it in the device's
     * default zone, reusing one formatter. For example, 12:00:00 in Shanghai (UTC+8) becomes
     * 04:00:00 on a device set to UTC. Text that does not parse is returned unchanged.
     */
    public static String convertShanghaiToLocal(String dateInShanghai) {
        String returnTime = dateInShanghai;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            Date date = format.parse(dateInShanghai);
            format.setTimeZone(TimeZone.getDefault());
            returnTime = format.format(date);

        } catch (ParseException e) {

        }
        return returnTime;
    }
    /**
     * Does the same conversion, except that a null input gives an empty string and unparseable
     * text is returned as given.
     */
    public static String convertShanghaiToLocalSafe(String dateInShanghai) {
        String returnTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            if(dateInShanghai==null){
                return returnTime;
            }
            Date date = format.parse(dateInShanghai);
            format.setTimeZone(TimeZone.getDefault());
            returnTime = format.format(date);
        } catch (ParseException e) {
            returnTime = dateInShanghai;
        }
        return returnTime;
    }

    /**
     * Formats the present instant with the same pattern the Shanghai converters parse; a null zone
     * leaves the formatter on the device default zone.
     */
    public static String formatCurrentTime(TimeZone timeZone) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (timeZone != null) {
            sdf.setTimeZone(timeZone);
        }
        return sdf.format(Calendar.getInstance().getTime());
    }

    public static String currentShanghaiTime() {

        return formatCurrentTime(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    /**
     * Returns the constant "CN" whatever the context, so every caller comparing against it is
     * comparing against CN.
     */
    public static String getCountryCode(final Context context) {

        String countryCode="CN";
        return countryCode;
    }

    /**
     * Null-tolerant, case-insensitive match against exactly three codes.
     */
    public static boolean isHongKongMacauTaiwan(String countryCode) {
        if (countryCode == null) {
            return false;
        }
        return countryCode.equalsIgnoreCase("HK") ||
                countryCode.equalsIgnoreCase("TW") ||
                countryCode.equalsIgnoreCase("MO");
    }

    /**
     * Compares case-insensitively with a single fixed country-name literal; the name must not be
     * null, since equalsIgnoreCase is called on it.
     */
    public static boolean isChina(String countryName) {
        boolean status=false;
        if(countryName.equalsIgnoreCase("中国")){
            status=true;
        }
        return status;
    }

    /**
     * Returns the short_name of the first address component whose types include "country". It
     * falls back to "CN" when the response body is null, its results array is empty or it has no
     * such component.
     */
    public static String fetchCountryCode(String latLngForReverseGeocoding) throws IOException {
        String countryCode="CN";

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(app.util.ServerConfig.route("https://maps.googleapis.com/maps/api/geocode/"));
        builder.addConverterFactory(GsonConverterFactory.create());

        // execute() runs the request synchronously on the calling thread, so this must be called
        // off the Android main thread. The API key comes from a string resource read through the
        // application singleton.
        JsonObject responseJson = builder.build().create(ConsumerApi.class).geocodeLatLng(latLngForReverseGeocoding, AppController.getInstance().getResources().getString(R.string.reverseGeocodingKey)).execute().body();
        if(responseJson!=null && responseJson.getAsJsonArray("results").size() > 0){
            JsonObject resultJson = responseJson.getAsJsonArray("results").get(0).getAsJsonObject();

            JsonArray addressComponents = resultJson.getAsJsonArray("address_components");
            for(int i=0; i<addressComponents.size();i++){
                JsonObject address_component = addressComponents.get(i).getAsJsonObject();
                // The types array is matched as its JSON text, so any type string containing
                // "country" counts, and the first such component wins.
                String types = address_component.get("types").getAsJsonArray().toString();
                if(types!=null && types.contains("country")){
                    countryCode = address_component.get("short_name").getAsString();

                    break;
                }
            }
        }

        return countryCode;
    }

    /**
     * Picks the language of the first available Locale whose country matches case-insensitively,
     * so the answer depends on the platform's locale order. No match, including a null code, gives
     * "en".
     */
    public static String getLanguageForCountry(String countryCode){
        String language = "en";
        for(Locale locale : Locale.getAvailableLocales()){

            if(locale.getCountry().equalsIgnoreCase(countryCode)){
                language = locale.getLanguage();
                break;
            }
        }

        return language;
    }

    /**
     * The code must match the whole regex from the countryCdRegex resource. A null code, a bad
     * pattern or a missing resource all end in the catch and give false.
     */
    public static boolean isValidCountryCode(String countryCode){
        boolean ret = false;
        try {
            String regex = AppController.getInstance().getResources().getString(R.string.countryCdRegex);
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(countryCode);
            if (matcher.matches()) {
                ret = true;
            }
        }catch (Exception e){
            ret = false;
        }
        return ret;
    }
}
