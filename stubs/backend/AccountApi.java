// Part of the back-end stand-in (see Backend): sign-in, sign-up and passwords, plus the WeChat side of a
// WeChat sign-in (the code exchange, the user-info host and the avatar host), whose accounts are the
// "wechatAccounts" of the data file.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

class AccountApi {

    static void register(Backend backend) {
        // A phone user signs in with the password it holds; a WeChat user (W) was vouched for by
        // WeChat and needs none, and one not yet registered is sent to the SNS sign-up (420).
        backend.on("appInterface/consumer/memberLogin/", request -> {
            JsonObject user = backend.users.get(request.field("loginId"));
            if ("W".equals(request.field("loginTypeCd"))) {
                if (user == null || !"W".equals(user.get("loginTypeCd").getAsString())) return Backend.result(420, "This WeChat account is not registered yet.");
                return Backend.publicUser(user);
            }
            if (user == null) return Backend.result(404, "This phone number is not registered.");
            if (!user.get("loginPw").getAsString().equals(backend.decrypt(request.field("loginPw")))) {
                return Backend.result(401, "The password is wrong.");
            }
            return Backend.publicUser(user);
        });

        backend.on("appInterface/consumer/loginIdRepetitionCheck/", request ->
                backend.users.containsKey(request.field("loginId"))
                        ? Backend.result(409, "This phone number is already registered.")
                        : Backend.result(200, null));

        // Both sign-ups post here; the SNS one adds gender, birth year, avatar and the WeChat login type.
        backend.on("appInterface/consumer/registerMember/", request -> {
            String loginId = request.field("loginId");
            if (loginId == null || request.field("loginPw") == null) return Backend.result(400, "The ID and password are required.");
            if (backend.users.containsKey(loginId)) return Backend.result(409, "This phone number is already registered.");
            String type = request.field("loginTypeCd") == null ? "E" : request.field("loginTypeCd");
            JsonObject user = backend.addUser(loginId, backend.decrypt(request.field("loginPw")), type);
            for (String flag : new String[]{"manageYn", "personalInfoYn", "locationYn", "marketingYn"}) {
                user.addProperty(flag, "Y".equals(request.field(flag)) ? "Y" : "N");
            }
            for (String field : new String[]{"gender", "img", "wechatId"}) {
                if (request.field(field) != null) user.addProperty(field, request.field(field));
            }
            if (request.field("birthDt") != null) user.addProperty("birthDt", request.intField("birthDt"));
            return Backend.publicUser(user);
        });

        // A found password is replaced by a temporary one, "sent" to the phone (kept as the user's
        // password); it signs in with tmpPwYn=Y until it is changed.
        SecureRandom random = new SecureRandom();
        backend.on("appInterface/consumer/findPwd/", request -> {
            JsonObject user = backend.users.get(request.field("loginId"));
            if (user == null || !"E".equals(user.get("loginTypeCd").getAsString())) return Backend.result(404, "This phone number is not registered.");
            user.addProperty("loginPw", String.format("%08d", random.nextInt(100000000)));
            user.addProperty("tmpPwYn", "Y");
            return Backend.result(200, null);
        });

        backend.on("appInterface/consumer/modifyPwd/", request -> {
            JsonObject user = backend.userByToken(request.headers.get("token"));
            if (user == null) return Backend.result(403, "Your session has expired. Please sign in again.");
            if (!user.get("loginPw").getAsString().equals(backend.decrypt(request.field("originalPwd")))) {
                return Backend.result(401, "The current password is wrong.");
            }
            user.addProperty("loginPw", backend.decrypt(request.field("newPwd")));
            user.addProperty("tmpPwYn", "N");
            return Backend.result(200, null);
        });

        // WeChat's side: an auth code of a data-file account is exchanged for an access token, which
        // then reads that account's user info. Errors come in WeChat's own shape.
        Map<String, JsonObject> accessTokens = new ConcurrentHashMap<>();
        backend.on("appInterface/consumer/wechatAuth/", request -> {
            JsonObject account = wechatAccount(backend, "code", request.field("code"));
            if (account == null) return wechatError(40029, "invalid code");
            String accessToken = UUID.randomUUID().toString();
            accessTokens.put(accessToken, account);
            JsonObject token = new JsonObject();
            token.addProperty("access_token", accessToken);
            token.addProperty("expires_in", "7200");
            token.addProperty("refresh_token", UUID.randomUUID().toString());
            token.addProperty("openid", account.get("openid").getAsString());
            token.addProperty("scope", "snsapi_userinfo");
            token.addProperty("unionid", account.get("unionid").getAsString());
            return token;
        });
        backend.on("api.weixin.qq.com/sns/userinfo", request -> {
            JsonObject account = accessTokens.get(String.valueOf(request.field("access_token")));
            if (account == null || !account.get("openid").getAsString().equals(request.field("openid"))) {
                return wechatError(40001, "invalid credential, access_token is invalid or not latest");
            }
            JsonObject user = account.deepCopy();
            user.remove("code");
            return user;
        });

        // The avatar host serves each account's picture at its URL, whose last segment is the size
        // (0 = the largest, 640 px): a square in a colour of the account's own.
        for (JsonElement element : backend.data.getAsJsonArray("wechatAccounts")) {
            JsonObject account = element.getAsJsonObject();
            String url = account.get("headimgurl").getAsString();
            String base = url.substring(url.indexOf("://") + 3, url.lastIndexOf('/') + 1);
            for (int size : new int[]{0, 132}) {
                backend.on(base + size, request -> new Backend.Reply(200, "image/png", avatar(account, size == 0 ? 640 : size)));
            }
        }
    }

    static JsonObject wechatAccount(Backend backend, String field, String value) {
        for (JsonElement element : backend.data.getAsJsonArray("wechatAccounts")) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    static JsonObject wechatError(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errcode", code);
        error.addProperty("errmsg", message);
        return error;
    }

    static byte[] avatar(JsonObject account, int size) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(account.get("openid").getAsString().hashCode() & 0xffffff));
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
