// Part of the back-end stand-in (see Backend): what a signed-in user changes about the account.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class ProfileApi {

    static void register(Backend backend) {
        // The agreements are kept on the user the token belongs to; the change flags are cleared.
        backend.on("appInterface/consumer/modifyUserAgreements/", request -> {
            JsonObject user = backend.userByToken(request.headers.get("token"));
            if (user == null) return Backend.result(403, "token expired");
            for (String flag : new String[]{"manageYn", "personalInfoYn", "locationYn", "marketingYn"}) {
                if (request.field(flag) != null) user.addProperty(flag, request.field(flag));
            }
            user.addProperty("manageChgYn", "N");
            user.addProperty("personalInfoChgYn", "N");
            return Backend.result(200, null);
        });

        // A logout ends the token: the next call made with it is answered 403.
        backend.on("appInterface/consumer/memberLogout/", request -> {
            JsonObject user = backend.userByToken(request.headers.get("token"));
            if (user == null) return Backend.result(403, "token expired");
            user.addProperty("token", UUID.randomUUID().toString());
            return Backend.result(200, null);
        });

        backend.on("appInterface/consumer/tokenCheck/", request ->
                backend.userByToken(request.headers.get("token")) == null ? Backend.result(403, "token expired") : Backend.result(200, null));

        // Only the fields sent are changed (the app leaves out the ones it does not set).
        backend.on("appInterface/consumer/modifyUserInfo/", request -> {
            JsonObject user = backend.userByToken(request.headers.get("token"));
            if (user == null) return Backend.result(403, "token expired");
            if (request.field("gender") != null) user.addProperty("gender", request.field("gender"));
            if (request.field("birthDt") != null) user.addProperty("birthDt", request.intField("birthDt"));
            if (request.field("wechatId") != null) user.addProperty("wechatId", request.field("wechatId"));
            if (request.field("img") != null) user.addProperty("img", request.field("img"));
            return Backend.result(200, null);
        });

        // Questions by app user id, newest first, each with the answers it was given.
        Map<Integer, JsonArray> questions = new HashMap<>();

        // E users must send their password (encrypted); the user and the questions are removed.
        backend.on("appInterface/consumer/withdrawMember/", request -> {
            JsonObject user = backend.userByToken(request.headers.get("token"));
            if (user == null) return Backend.result(403, "token expired");
            if ("E".equals(user.get("loginTypeCd").getAsString())) {
                String password = request.field("loginPw");
                if (password == null || !backend.decrypt(password).equals(user.get("loginPw").getAsString())) {
                    return Backend.result(401, "The password does not match.");
                }
            }
            synchronized (backend) {
                backend.users.remove(user.get("loginId").getAsString());
                questions.remove(user.get("appUserId").getAsInt());
            }
            return Backend.result(200, null);
        });

        backend.on("appInterface/consumer/getQuestionList/", request -> {
            JsonObject user = backend.userByToken(request.headers.get("token"));
            if (user == null) return Backend.result(403, "token expired");
            Map<String, Object> answer = Backend.result(200, null);
            answer.put("data", questions.getOrDefault(user.get("appUserId").getAsInt(), new JsonArray()));
            return answer;
        });

        // A question gets, at once, each answer of the data file whose keyword it contains.
        backend.on("appInterface/consumer/registrationQuestion/", request -> {
            JsonObject user = backend.userByToken(request.headers.get("token"));
            if (user == null) return Backend.result(403, "token expired");
            String content = request.field("content");
            if (content == null || content.trim().isEmpty()) return Backend.result(400, "Please write your question.");
            String time = request.field("currentDatetime");
            JsonArray replies = new JsonArray();
            JsonArray answers = backend.data.getAsJsonArray("questionAnswers");
            for (int i = 0; i < answers.size(); i++) {
                JsonObject known = answers.get(i).getAsJsonObject();
                if (content.toLowerCase().contains(known.get("keyword").getAsString())) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("registrationTime", time);
                    reply.addProperty("content", known.get("content").getAsString());
                    reply.addProperty("answer_key", i + 1);
                    replies.add(reply);
                }
            }
            JsonObject question = new JsonObject();
            question.addProperty("content", content);
            question.addProperty("registrationTime", time);
            question.add("answer", replies);
            JsonArray list = questions.computeIfAbsent(user.get("appUserId").getAsInt(), id -> new JsonArray());
            JsonArray newestFirst = new JsonArray();
            newestFirst.add(question);
            for (JsonElement older : list) newestFirst.add(older);
            questions.put(user.get("appUserId").getAsInt(), newestFirst);
            return Backend.result(200, null);
        });
    }
}
