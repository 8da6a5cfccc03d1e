// Part of the back-end stand-in (see Backend): product details, distribution records, the files the product
// screens fetch (made here from the "productFiles" of the data file) and the detection histories, which are
// computed from the verification logs received (backend.logs).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

class ProductApi {

    static final String NOT_ENROLLED = "未登记的产品";

    static void register(Backend backend) {
        ProductApi api = new ProductApi(backend);
        backend.on("appInterface/consumer/detailInfo/", api::detailInfo);
        backend.on("appInterface/consumer/physicalDistributionList/", api::distribution);
        backend.on("appInterface/consumer/recentDetectionList/", request -> api.histories(request, false));
        backend.on("appInterfaceIntl/consumer/recentDetectionListCN/", request -> api.histories(request, true));
        for (Map.Entry<String, JsonElement> file : backend.data.getAsJsonObject("productFiles").entrySet()) {
            backend.on(file.getKey(), request -> api.file(file.getValue().getAsJsonObject()));
        }
    }

    final Backend backend;
    /** When a log without its own time (a single upload) was first seen here: the time it counts as received. */
    private final Map<Map<String, String>, Date> received = new IdentityHashMap<>();

    ProductApi(Backend backend) {
        this.backend = backend;
    }

    static SimpleDateFormat shanghai(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format;
    }

    /** The server a sequence lives on (null: this one, the home server). */
    String serverOf(long sequence) {
        for (JsonElement range : backend.data.getAsJsonArray("productServers")) {
            JsonObject r = range.getAsJsonObject();
            if (sequence >= r.get("fromSeq").getAsLong() && sequence <= r.get("toSeq").getAsLong()) return r.get("server").getAsString();
        }
        return null;
    }

    JsonObject productOf(long sequence) {
        for (JsonElement element : backend.data.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (sequence >= product.get("fromSeq").getAsLong() && sequence <= product.get("toSeq").getAsLong()) return product;
        }
        return null;
    }

    /** A URL of the data whose file this back-end keeps is answered with this back-end's address for it. */
    String served(String url) {
        if (url == null || !url.contains("://")) return url;
        String hostPath = url.substring(url.indexOf("://") + 3);
        if (!backend.data.getAsJsonObject("productFiles").has(hostPath)) return url;
        int slash = hostPath.indexOf('/');
        return backend.urlFor(hostPath.substring(0, slash), hostPath.substring(slash + 1));
    }

    static String text(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    static int number(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsInt() : 0;
    }

    static JsonArray array(JsonObject object, String name) {
        return object.has(name) ? object.getAsJsonArray(name) : new JsonArray();
    }

    /** The time a log counts from: the time the app recorded, else when it was first seen here. */
    Date timeOf(Map<String, String> log) {
        String at = log.get("currentDatetime");
        if (at != null && !at.isEmpty()) {
            try {
                return shanghai("yyyy-MM-dd HH:mm:ss").parse(at);
            } catch (Exception ignored) {
            }
        }
        synchronized (received) {
            return received.computeIfAbsent(log, l -> new Date());
        }
    }

    List<Map<String, String>> logs() {
        synchronized (backend.logs) {
            return new ArrayList<>(backend.logs);
        }
    }

    static long sequenceOf(Map<String, String> log) {
        try {
            return Long.parseLong(log.get("sequence"));
        } catch (Exception e) {
            return 0;
        }
    }

    /** The request's user, checked against its token; null answers 403. */
    JsonObject user(Backend.Request request) {
        return backend.userByToken(request.headers.get("token"));
    }

    /** 999 and the address of the same call on the server the sequence lives on, or null when it lives here. */
    Map<String, Object> elsewhere(Backend.Request request, long sequence) {
        String server = serverOf(sequence);
        if (server == null || server.equals(request.host)) return null;
        Map<String, Object> answer = Backend.result(999, null);
        answer.put("url", backend.urlFor(server, request.path));
        return answer;
    }

    Object detailInfo(Backend.Request request) {
        if (user(request) == null) return Backend.result(403, "登录已失效，请重新登录");
        long sequence = Long.parseLong(request.field("sequence"));
        Map<String, Object> redirect = elsewhere(request, sequence);
        if (redirect != null) return redirect;
        JsonObject product = productOf(sequence);
        // Not enrolled: 404 here, 415 on another server.
        if (product == null) return Backend.result(serverOf(sequence) == null ? 404 : 415, NOT_ENROLLED);

        Map<String, Object> answer = Backend.result(200, null);
        JsonArray detail = new JsonArray();
        detail.add(row(null, "商品名称", text(product, "name")));
        // The shelf life counts from the production date, which the data gives as days before today.
        int shelfLife = number(product, "shelfLifeDays");
        int age = number(product, "producedDaysAgo");
        boolean expired = shelfLife > 0 && age > shelfLife;
        if (shelfLife > 0) {
            Calendar until = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
            until.add(Calendar.DAY_OF_MONTH, shelfLife - age);
            detail.add(row(null, "产品保质期", shelfLife + "天"));
            detail.add(row(null, "保质期至", shanghai("yyyy-MM-dd").format(until.getTime())));
            detail.add(row(null, "保质期剩余时间", expired ? "已过保质期" : (shelfLife - age) + "天"));
        } else {
            detail.add(row(null, "产品保质期", "0"));
        }
        boolean sold = false;
        for (JsonElement event : array(product, "distribution")) sold |= "SL".equals(text(event.getAsJsonObject(), "type"));
        detail.add(row(null, "销售情况", sold ? "已销售产品" : "未销售产品"));
        for (JsonElement element : array(product, "detail")) {
            JsonObject given = element.getAsJsonObject();
            String type = given.has("type") ? given.get("type").getAsString() : null;
            String content = text(given, "content");
            detail.add(row(type, text(given, "title"), "download".equals(type) ? served(content) : content));
        }
        answer.put("detail", detail);
        answer.put("paramColor", text(product, "paramColor"));
        answer.put("textColor", number(product, "textColor"));
        answer.put("bizLogoPath", served(text(product, "logo")));
        answer.put("rawMaterialPath", served(text(product, "material")));
        answer.put("foodNutritionPath", served(text(product, "nutrition")));
        answer.put("expireFlag", expired);
        answer.put("logisticsCount", array(product, "distribution").size());

        // The verifications of this sequence: how many, and where and when the newest was.
        int count = 0;
        Map<String, String> newest = null;
        for (Map<String, String> log : logs()) {
            if (sequenceOf(log) != sequence || !"1".equals(log.get("isSuccess"))) continue;
            count++;
            if (newest == null || !timeOf(log).before(timeOf(newest))) newest = log;
        }
        answer.put("detectCount", count);
        if (newest != null) {
            answer.put("lastAddress", newest.get("fullAddress"));
            answer.put("lastDetectTime", shanghai("yyyy-MM-dd HH:mm:ss").format(timeOf(newest)));
        }
        return answer;
    }

    static JsonObject row(String type, String title, String content) {
        JsonObject row = new JsonObject();
        if (type != null) row.addProperty("type", type);
        row.addProperty("title", title);
        row.addProperty("content", content);
        return row;
    }

    /** The product's distribution records, newest first, with the location fields encrypted as the app expects. */
    Object distribution(Backend.Request request) throws Exception {
        if (user(request) == null) return Backend.result(403, "登录已失效，请重新登录");
        long sequence = Long.parseLong(request.field("sequence"));
        Map<String, Object> redirect = elsewhere(request, sequence);
        if (redirect != null) return redirect;
        JsonObject product = productOf(sequence);
        if (product == null) return Backend.result(404, NOT_ENROLLED);
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement element : array(product, "distribution")) events.add(element.getAsJsonObject());
        events.sort((a, b) -> text(b, "time").compareTo(text(a, "time")));
        JsonArray data = new JsonArray();
        for (JsonObject event : events) {
            JsonObject record = new JsonObject();
            record.addProperty("productDistributionType", text(event, "type"));
            record.addProperty("enterpriseName", text(event, "enterprise"));
            record.addProperty("enterpriseUserName", text(event, "staff"));
            record.addProperty("time", text(event, "time"));
            record.addProperty("locationCd", text(event, "locationCd"));
            record.addProperty("latitude", backend.encrypt(text(event, "latitude")));
            record.addProperty("longitude", backend.encrypt(text(event, "longitude")));
            record.addProperty("fullAddress", backend.encrypt(text(event, "address")));
            data.add(record);
        }
        Map<String, Object> answer = Backend.result(200, null);
        answer.put("data", data);
        return answer;
    }

    /**
     * The user's verifications of the month up to the request's currentDate, newest first. The international
     * list holds those of products that live on another server, the domestic one all others.
     */
    Object histories(Backend.Request request, boolean international) throws Exception {
        JsonObject user = user(request);
        if (user == null) return Backend.result(403, "登录已失效，请重新登录");
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        end.setTime(shanghai("yyyyMMdd").parse(request.field("currentDate")));
        end.add(Calendar.DAY_OF_MONTH, 1);
        Calendar start = (Calendar) end.clone();
        start.add(Calendar.MONTH, -1);

        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> log : logs()) {
            if (!String.valueOf(user.get("appUserId").getAsInt()).equals(log.get("appUserId"))) continue;
            Date at = timeOf(log);
            if (at.before(start.getTime()) || !at.before(end.getTime())) continue;
            if ((serverOf(sequenceOf(log)) != null) != international) continue;
            found.add(log);
        }
        found.sort((a, b) -> timeOf(b).compareTo(timeOf(a)));

        JsonArray successes = new JsonArray();
        JsonArray failures = new JsonArray();
        SimpleDateFormat format = shanghai("yyyy-MM-dd HH:mm:ss");
        for (Map<String, String> log : found) {
            JsonObject entry = new JsonObject();
            entry.addProperty("detectTime", format.format(timeOf(log)));
            if (!"1".equals(log.get("isSuccess"))) {
                failures.add(entry);
                continue;
            }
            // A verified sticker whose product is not enrolled names no product: it is left out of the list.
            JsonObject product = productOf(sequenceOf(log));
            if (product == null) continue;
            entry.addProperty("sequence", sequenceOf(log));
            entry.addProperty("prodNm", text(product, "name"));
            entry.addProperty("prodCl", text(product, "category"));
            entry.addProperty("prodTypeCd", number(product, "typeCd"));
            entry.addProperty("prodTypeNm", text(product, "typeNm"));
            entry.addProperty("bizLogoPath", served(text(product, "logo")));
            successes.add(entry);
        }
        Map<String, Object> answer = Backend.result(200, null);
        answer.put("sucDetectionList", successes);
        answer.put("failDetectionList", failures);
        return answer;
    }

    /** A file the screens fetch: a PNG of one colour and the given size, or a text file. */
    Object file(JsonObject spec) throws Exception {
        if (spec.has("text")) {
            return new Backend.Reply(200, "text/plain; charset=utf-8", spec.get("text").getAsString().getBytes(StandardCharsets.UTF_8));
        }
        String[] rgb = spec.get("color").getAsString().split(" ");
        BufferedImage image = new BufferedImage(spec.get("width").getAsInt(), spec.get("height").getAsInt(), BufferedImage.TYPE_INT_RGB);
        int color = new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, color);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Backend.Reply(200, "image/png", png.toByteArray());
    }
}
