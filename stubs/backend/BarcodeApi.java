// Part of the back-end stand-in (see Backend): the outside hosts of the barcode screens, the barcode
// product service (api.jisuapi.com) and the courier tracking service (trace.company.example), answered
// from the "barcode" key of the data file.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

class BarcodeApi {

    static final String PRODUCT_HOST = "api.jisuapi.com";
    static final String TRACE_HOST = "trace.company.example";

    static void register(Backend backend) {
        // {status, msg, result}: status 0 with the product's fields and a picture served here, or an
        // error status without a result for a wrong key or a barcode no product carries.
        backend.on(PRODUCT_HOST + "/barcode2/query", request -> {
            JsonObject data = backend.data.getAsJsonObject("barcode");
            Map<String, Object> answer = new LinkedHashMap<>();
            JsonObject product = data.getAsJsonObject("products").getAsJsonObject(String.valueOf(request.field("barcode")));
            if (!data.get("appkey").getAsString().equals(request.field("appkey"))) {
                answer.put("status", 101);
                answer.put("msg", "appkey is wrong");
            } else if (product == null) {
                answer.put("status", 205);
                answer.put("msg", "no product for this barcode");
            } else {
                JsonObject result = product.deepCopy();
                result.addProperty("barcode", request.field("barcode"));
                if (result.has("picColor")) {
                    result.remove("picColor");
                    result.addProperty("pic", backend.urlFor(PRODUCT_HOST, "barcode2/pic?barcode=" + request.field("barcode")));
                }
                answer.put("status", 0);
                answer.put("msg", "ok");
                answer.put("result", result);
            }
            return answer;
        });
        // A product's picture: a small square in the product's colour.
        backend.on(PRODUCT_HOST + "/barcode2/pic", request -> {
            JsonObject product = backend.data.getAsJsonObject("barcode").getAsJsonObject("products").getAsJsonObject(String.valueOf(request.field("barcode")));
            if (product == null || !product.has("picColor")) return null;
            return new Backend.Reply(200, "image/png", picture(product.get("picColor").getAsString()));
        });
        // The couriers that carry a tracking number: those holding a parcel with it.
        backend.on(TRACE_HOST + "/shippers", request -> {
            JsonObject data = backend.data.getAsJsonObject("barcode");
            JsonArray shippers = new JsonArray();
            for (JsonElement parcel : data.getAsJsonArray("parcels")) {
                JsonObject p = parcel.getAsJsonObject();
                if (!p.get("trackingNo").getAsString().equals(request.field("trackingNo"))) continue;
                JsonObject shipper = new JsonObject();
                shipper.addProperty("ShipperName", data.getAsJsonObject("couriers").get(p.get("shipperCode").getAsString()).getAsString());
                shipper.addProperty("ShipperCode", p.get("shipperCode").getAsString());
                shippers.add(shipper);
            }
            JsonObject answer = new JsonObject();
            answer.add("Shippers", shippers);
            return answer;
        });
        // One parcel's trace at one courier, oldest first; none for a parcel the courier does not hold.
        backend.on(TRACE_HOST + "/traces", request -> {
            JsonObject data = backend.data.getAsJsonObject("barcode");
            JsonObject answer = new JsonObject();
            answer.add("Traces", new JsonArray());
            for (JsonElement parcel : data.getAsJsonArray("parcels")) {
                JsonObject p = parcel.getAsJsonObject();
                if (p.get("trackingNo").getAsString().equals(request.field("trackingNo"))
                        && p.get("shipperCode").getAsString().equals(request.field("shipperCode"))) {
                    answer.add("Traces", p.get("traces"));
                }
            }
            return answer;
        });
    }

    static byte[] picture(String color) throws Exception {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
