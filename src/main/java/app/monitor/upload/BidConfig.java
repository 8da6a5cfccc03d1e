/*
 * Reads bid, floor and type from a JSON object, falling back to null, "1000" and -1 when a key is
 * absent.
 */
package app.monitor.upload;

import org.json.JSONObject;

public class BidConfig {
    public int type;
    public String bid;
    public String floor;

    public BidConfig(JSONObject jsonObject) {
        bid = jsonObject.optString("bid", null);
        floor = jsonObject.optString("floor", "1000");
        type = jsonObject.optInt("type", -1);
    }
}
