// Stand-in for the app's REST server and the outside hosts it calls, which cannot be had here: a small
// JDK HTTP server that answers the calls the app makes from its own data file (stubs/backend/data.json)
// and from what the app posted before. The app reaches it through the "cmarc.server" setting (see
// app.util.ServerConfig.route): https://HOST/PATH becomes <cmarc.server>/HOST/PATH, so the first path
// segment names the host the app meant.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Backend {

    /** One request: its path after the host segment, the host, headers and form or query fields. */
    public static class Request {
        public String host;
        public String path;
        public String method;
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();

        public String field(String name) {
            return fields.get(name);
        }

        public int intField(String name) {
            String value = fields.get(name);
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        }
    }

    /** An answer other than JSON with status 200. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public interface Endpoint {
        /** Returns a Reply, or any object that is sent as JSON. */
        Object answer(Request request) throws Exception;
    }

    static final Gson GSON = new Gson();
    /** The key AesUtil.decryptConfigKey decrypts the encryptedKey of versionCheck with. */
    static final String TRANSPORT_KEY = "AES_KEY_16_BYTES";

    private static Backend running;

    /** The data file, as loaded; tests may change it. */
    public final JsonObject data;
    /** While true, every connection is dropped unanswered, as if the server were down. */
    public volatile boolean offline;
    final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    /** Users by login id, each in the shape of the app's User plus "loginPw" (plain text). */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** The verification logs received, each as the form fields the app posted. */
    public final List<Map<String, String>> logs = new ArrayList<>();
    private int nextUserId = 1;
    final HttpServer server;

    Backend(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        CoreApi.register(this);
        AccountApi.register(this);
        ProfileApi.register(this);
        LogApi.register(this);
        ReportApi.register(this);
        ProductApi.register(this);
        BarcodeApi.register(this);
        MoreApi.register(this);
        server.start();
    }

    /** Starts the back-end once per JVM on the given port (0: any free one) and returns it. */
    public static synchronized Backend start(int port) throws IOException {
        if (running == null) {
            running = new Backend(port, System.getProperty("cmarc.backend.data", "stubs/backend/data.json"));
        }
        return running;
    }

    /** The base the app's "cmarc.server" setting is given, e.g. http://127.0.0.1:8099 */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The URL at which this back-end answers for a host the app names. */
    public String urlFor(String host, String path) {
        return baseUrl() + "/" + host + "/" + path;
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Back-end listening; run the app with -Dcmarc.server=" + backend.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (offline) {
            exchange.close();
            return;
        }
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        String[] parts = exchange.getRequestURI().getRawPath().substring(1).split("/", 2);
        request.host = parts[0];
        request.path = parts.length > 1 ? parts[1] : "";
        for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        parseFields(exchange.getRequestURI().getRawQuery(), request.fields);
        parseFields(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), request.fields);

        Reply reply;
        Endpoint endpoint = endpoints.get(request.path);
        if (endpoint == null) endpoint = endpoints.get(request.host + "/" + request.path);
        try {
            Object answer = endpoint == null ? null : endpoint.answer(request);
            if (answer == null) {
                reply = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Reply) {
                reply = (Reply) answer;
            } else {
                reply = new Reply(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static void parseFields(String text, Map<String, String> fields) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Adds a user as a sign-up does and returns the stored record; a new token is issued. */
    public synchronized JsonObject addUser(String loginId, String password, String loginType) {
        JsonObject user = new JsonObject();
        user.addProperty("resultCode", 200);
        user.addProperty("loginId", loginId);
        user.addProperty("loginPw", password);
        user.addProperty("appUserId", nextUserId++);
        user.addProperty("loginTypeCd", loginType);
        user.addProperty("authCd", "AU06");
        for (String flag : new String[]{"manageYn", "personalInfoYn", "locationYn", "marketingYn"}) user.addProperty(flag, "Y");
        for (String flag : new String[]{"manageChgYn", "personalInfoChgYn", "tmpPwYn"}) user.addProperty(flag, "N");
        user.addProperty("token", UUID.randomUUID().toString());
        users.put(loginId, user);
        return user;
    }

    /** The user a token belongs to, or null when no user holds it (the app's 403). */
    public synchronized JsonObject userByToken(String token) {
        for (JsonObject user : users.values()) {
            if (user.get("token").getAsString().equals(token)) return user;
        }
        return null;
    }

    /** The user as the app receives it: the stored record without the password. */
    public static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("loginPw");
        return copy;
    }

    /** A JSON answer in the shape of the app's BaseResponse. */
    public static Map<String, Object> result(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resultCode", code);
        if (message != null) answer.put("resultMsg", message);
        return answer;
    }

    /** The key the app encrypts fields with ("enc" in the API): the config key of the data file. */
    String configKey() {
        return data.get("configKey").getAsString();
    }

    static String aesEcb(int mode, String key, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] output = cipher.doFinal(input);
        if (mode == Cipher.DECRYPT_MODE) return new String(output, StandardCharsets.UTF_8);
        StringBuilder hex = new StringBuilder();
        for (byte b : output) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    /** Decrypts a field the app encrypted with the config key. */
    public String decrypt(String hexText) throws Exception {
        return aesEcb(Cipher.DECRYPT_MODE, configKey(), hex(hexText));
    }

    /** Encrypts a value as the app expects encrypted fields in answers. */
    public String encrypt(String plain) throws Exception {
        return aesEcb(Cipher.ENCRYPT_MODE, configKey(), plain.getBytes(StandardCharsets.UTF_8));
    }
}
