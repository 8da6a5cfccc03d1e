/*
 * Runs a WeChat OAuth login and returns its outcome as this activity's result. onCreate registers
 * a receiver for the "we_chat_auth_result" broadcast, then sends a SendAuth request with scope
 * snsapi_userinfo. When that broadcast arrives, handleAuthResult copies the auth code, plus an
 * error code if one is present, into a RESULT_OK result and finishes. onDestroy unregisters the
 * receiver.
 */
package com.torlevia.cmarc.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.torlevia.cmarc.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXLoginActivity extends AppCompatActivity {

    private BroadcastReceiver authReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                handleAuthResult(intent);
                return;
            }
            // A null intent closes the screen without setting a result, so the caller sees the
            // default RESULT_CANCELED.
            WXLoginActivity.this.finish();
        }
    };

    void handleAuthResult(Intent authResult) {
        // The action is compared ignoring case. Any other action finishes with no result set.
        if ("we_chat_auth_result".equalsIgnoreCase(authResult.getAction())) {
            Intent result = new Intent();
            result.putExtra("we_chat_auth_code", authResult.getStringExtra("we_chat_auth_code"));
            if (authResult.hasExtra("we_chat_error_code")) {
                // The error code is copied only when the broadcast carries it, so callers must
                // check hasExtra rather than rely on a default.
                result.putExtra("we_chat_error_code", authResult.getIntExtra("we_chat_error_code", 0));
            }
            setResult(RESULT_OK, result);
        }
        WXLoginActivity.this.finish();
    }

    private void registerAuthReceiver() {
        // RECEIVER_NOT_EXPORTED means broadcasts sent by other apps are not delivered to this
        // receiver. The action must match the one handleAuthResult checks.
        registerReceiver(this.authReceiver, new IntentFilter("we_chat_auth_result"), Context.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterAuthReceiver() {
        // Any exception is swallowed, for example when the receiver was never registered, so
        // onDestroy always reaches super.onDestroy().
        try {
            unregisterReceiver(this.authReceiver);
            return;
        } catch (Exception e) {
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerAuthReceiver();
        // The state value is sent with the request as given.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "yangzheng";
        // The WeChat app id comes from the WXID string resource.
        IWXAPI api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.WXID), false);
        api.sendReq(req);
    }

    protected void onDestroy() {
        unregisterAuthReceiver();
        super.onDestroy();
    }
}
