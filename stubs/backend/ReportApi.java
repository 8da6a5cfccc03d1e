// Part of the back-end stand-in (see Backend): the failure report (consumer/reportFailure/) and the outside
// geocode host the report's country lookup calls (maps.googleapis.com/maps/api/geocode/json), which answers
// in that host's JSON shape from a small table of regions in data.json ("geocodeRegions").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportApi {

    /** The failure reports received, each as the form fields the app posted. */
    public static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    static void register(Backend backend) {
        // A report names its sender by appUserId (no token is sent): one that no user holds is answered 403.
        Backend.Endpoint reportFailure = request -> {
            if (!knownUser(backend, request.intField("appUserId"))) return Backend.result(403, "unknown user");
            reports.add(new HashMap<>(request.fields));
            return Backend.result(200, null);
        };
        backend.on("appInterface/consumer/reportFailure/", reportFailure);
        backend.on("appInterfaceIntl/consumer/reportFailure/", reportFailure);
        backend.on("maps.googleapis.com/maps/api/geocode/json", request -> geocode(backend, request));
    }

    private static boolean knownUser(Backend backend, int appUserId) {
        synchronized (backend) {
            for (JsonObject user : backend.users.values()) {
                if (user.get("appUserId").getAsInt() == appUserId) return true;
            }
        }
        return false;
    }

    /** The regions whose box holds the position "lat,lng", first match only, as Google's reverse geocode result. */
    private static JsonObject geocode(Backend backend, Backend.Request request) {
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        answer.add("results", results);
        String key = request.field("key");
        String[] latlng = request.field("latlng") == null ? new String[0] : request.field("latlng").split(",");
        if (key == null || key.isEmpty()) {
            answer.addProperty("status", "REQUEST_DENIED");
            return answer;
        }
        if (latlng.length != 2) {
            answer.addProperty("status", "INVALID_REQUEST");
            return answer;
        }
        double lat = Double.parseDouble(latlng[0].trim());
        double lng = Double.parseDouble(latlng[1].trim());
        for (JsonElement element : backend.data.getAsJsonArray("geocodeRegions")) {
            JsonObject region = element.getAsJsonObject();
            JsonArray box = region.getAsJsonArray("box"); // south, west, north, east
            if (lat >= box.get(0).getAsDouble() && lng >= box.get(1).getAsDouble()
                    && lat <= box.get(2).getAsDouble() && lng <= box.get(3).getAsDouble()) {
                JsonObject country = new JsonObject();
                country.addProperty("long_name", region.get("name").getAsString());
                country.addProperty("short_name", region.get("code").getAsString());
                JsonArray types = new JsonArray();
                types.add("country");
                types.add("political");
                country.add("types", types);
                JsonArray components = new JsonArray();
                components.add(country);
                JsonObject result = new JsonObject();
                result.add("address_components", components);
                result.addProperty("formatted_address", region.get("name").getAsString());
                results.add(result);
                break;
            }
        }
        answer.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        return answer;
    }
}
