// Part of the back-end stand-in (see Backend): the verification logs the scans send, one at a time or in
// batches from the app's offline store. Every log received is kept in backend.logs as the fields the app
// posted; one without a time of its own gets "currentDatetime" (Shanghai time) when it arrives.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

class LogApi {

    static void register(Backend backend) {
        // A log whose sequence lies in a range served by another log server (data "logRules.forward",
        // by the range's appCd) is not kept here: the answer is 999 with the URL to post it to.
        backend.on("appInterface/consumer/verificationHistory/", request -> {
            String forward = forwardUrl(backend, request.field("sequence"));
            if (forward != null) {
                Map<String, Object> answer = Backend.result(999, null);
                answer.put("url", forward);
                return answer;
            }
            return keep(backend, request.fields);
        });
        // The forwarding targets, as the data file names them (path after the host).
        for (Map.Entry<String, JsonElement> target : rules(backend).getAsJsonObject("forward").entrySet()) {
            String path = URI.create(target.getValue().getAsString()).getPath().substring(1);
            backend.on(path, request -> keep(backend, request.fields));
        }
        // Batches: "log" is a JSON array of logs whose fields are all strings.
        backend.on("appInterface/consumer/multipleLog/", request -> keepBatch(backend, request.field("log")));
        backend.on("appInterfaceIntl/consumer/multipleLogCN/", request -> keepBatch(backend, request.field("log")));
    }

    private static JsonObject rules(Backend backend) {
        return backend.data.getAsJsonObject("logRules");
    }

    private static String forwardUrl(Backend backend, String sequence) {
        if (sequence == null || sequence.isEmpty()) return null;
        long value = Long.parseLong(sequence);
        for (JsonElement range : backend.data.getAsJsonArray("sequenceInfoList")) {
            JsonObject info = range.getAsJsonObject();
            if (value >= info.get("startSeq").getAsLong() && value <= info.get("endSeq").getAsLong()) {
                JsonElement url = rules(backend).getAsJsonObject("forward").get(info.get("appCd").getAsString());
                return url == null ? null : url.getAsString();
            }
        }
        return null;
    }

    /**
     * Keeps one log and answers with the rule check: a successful scan of a sequence that was
     * verified "repeatLimit" times or more before gets the repeat code and message; else A00.
     */
    private static Object keep(Backend backend, Map<String, String> fields) {
        Map<String, String> log = new LinkedHashMap<>(fields);
        if (!log.containsKey("currentDatetime")) log.put("currentDatetime", now());
        int before = 0;
        synchronized (backend.logs) {
            if ("1".equals(log.get("isSuccess"))) {
                for (Map<String, String> earlier : backend.logs) {
                    if ("1".equals(earlier.get("isSuccess")) && log.get("sequence").equals(earlier.get("sequence"))) before++;
                }
            }
            backend.logs.add(log);
        }
        JsonObject rules = rules(backend);
        Map<String, Object> answer = Backend.result(200, null);
        if (before >= rules.get("repeatLimit").getAsInt()) {
            answer.put("ruleCheckCode", rules.get("repeatCode").getAsString());
            answer.put("ruleCheckMsg", String.format(rules.get("repeatMessage").getAsString(), before));
        } else {
            answer.put("ruleCheckCode", "A00");
        }
        return answer;
    }

    private static Object keepBatch(Backend backend, String batch) {
        if (batch == null) return Backend.result(400, "no log");
        JsonArray logs = JsonParser.parseString(batch).getAsJsonArray();
        synchronized (backend.logs) {
            for (JsonElement element : logs) {
                Map<String, String> log = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                    if (!field.getValue().isJsonNull()) log.put(field.getKey(), field.getValue().getAsString());
                }
                backend.logs.add(log);
            }
        }
        return Backend.result(200, null);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date());
    }
}
