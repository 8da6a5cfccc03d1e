// Part of the back-end stand-in (see Backend): the start-up calls, version check and sequence info.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

import javax.crypto.Cipher;

class CoreApi {

    static void register(Backend backend) {
        // The newest version and the lowest one still allowed come from the data file; the
        // config key travels encrypted with the transport key the app holds.
        backend.on("appInterface/consumer/versionCheck/", request -> {
            JsonObject version = backend.data.getAsJsonObject("version");
            Map<String, Object> answer = Backend.result(200, null);
            answer.put("currentVersionName", version.get("name").getAsString());
            answer.put("currentVersionCode", version.get("code").getAsInt());
            answer.put("isForceUpdate", request.intField("currentVersionCode") < version.get("minimumCode").getAsInt() ? 1 : 0);
            answer.put("encryptedKey", Backend.aesEcb(Cipher.ENCRYPT_MODE, Backend.TRANSPORT_KEY, backend.configKey().getBytes("UTF-8")));
            return answer;
        });
        backend.on("appInterface/consumer/sequenceInfo/", request -> {
            Map<String, Object> answer = Backend.result(200, null);
            answer.put("sequenceInfoList", backend.data.get("sequenceInfoList"));
            return answer;
        });
    }
}
