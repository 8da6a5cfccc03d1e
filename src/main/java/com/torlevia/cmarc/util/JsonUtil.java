package com.torlevia.cmarc.util;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking lookups at the courier tracking service, used by the barcode screens. Both calls do
 * network I/O, so they must run off the main thread; any failure (network, HTTP status, bad JSON)
 * returns null.
 */
public class JsonUtil {

    /** Base URL of the courier tracking service; the app has no host of its own for it. */
    public static String baseUrl = "https://trace.company.example/";

    /** Couriers that may carry the tracking number: {"Shippers":[{"ShipperName","ShipperCode"}]}. */
    public static JSONObject getJsonObject(String trackingNo) {
        return fetch(baseUrl + "shippers?trackingNo=" + encode(trackingNo));
    }

    /** Trace of one parcel at one courier: {"Traces":[{"AcceptTime","AcceptStation"}]}, oldest first. */
    public static JSONObject getJsonObject(String trackingNo, String shipperCode) {
        return fetch(baseUrl + "traces?trackingNo=" + encode(trackingNo) + "&shipperCode=" + encode(shipperCode));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static JSONObject fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(app.util.ServerConfig.route(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
