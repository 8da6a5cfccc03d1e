// Part of the back-end stand-in (see Backend): what a signed-in user changes about the account.
package backend;

import com.google.gson.JsonObject;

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
    }
}
