// Part of the back-end stand-in (see Backend): the web pages of the More menu, the notice, help and FAQ
// pages HybridActivity shows, the privacy page PrivacyActivity shows and the service and privacy pages
// the terms dialog shows, made as small HTML from the data file.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class MoreApi {

    static void register(Backend backend) {
        // webviewpage.php?countrycode=CN&pagecode=notice|help|faq on the app's own server.
        backend.on("webview/webviewpage.php", request -> {
            JsonObject pages = backend.data.getAsJsonObject("webPages").getAsJsonObject(String.valueOf(request.field("countrycode")));
            JsonObject page = pages == null ? null : pages.getAsJsonObject(String.valueOf(request.field("pagecode")));
            return page == null ? null : html(page);
        });
        // The terms pages (service, privacy) of each country the data file holds, on the terms host
        // PrivacyActivity reads and the portal host the terms dialog reads; the app checks their
        // title before it keeps them.
        for (Map.Entry<String, JsonElement> country : backend.data.getAsJsonObject("termsPages").entrySet()) {
            for (Map.Entry<String, JsonElement> page : country.getValue().getAsJsonObject().entrySet()) {
                for (String host : new String[]{"terms.provider.example", "portal.example"}) {
                    backend.on(host + "/terms/" + country.getKey() + "/" + page.getKey() + ".html", request -> html(page.getValue().getAsJsonObject()));
                }
            }
        }
    }

    /** A page with the title and one paragraph per entry of its data. */
    private static Backend.Reply html(JsonObject page) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(page.get("title").getAsString())).append("</title></head>\n<body>\n<h3>")
                .append(escape(page.get("title").getAsString())).append("</h3>\n");
        for (JsonElement entry : page.getAsJsonArray("entries")) {
            html.append("<p>").append(escape(entry.getAsString())).append("</p>\n");
        }
        html.append("</body></html>\n");
        return new Backend.Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
