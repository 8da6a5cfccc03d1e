/*
 * Receives the result of a WeChat SDK request and relays auth results to the app as a
 * package-scoped broadcast with action we_chat_auth_result, carrying the auth code and the error
 * code. onCreate and onNewIntent both hand the incoming intent to the SDK, which calls back onReq
 * or onResp; onReq does nothing.
 */
package com.torlevia.cmarc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.torlevia.cmarc.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
    private IWXAPI api;

    private void sendAuthResult(SendAuth.Resp resp)
    {
        Intent nIntent = new Intent();
        nIntent.setAction("we_chat_auth_result");
        // Limiting the broadcast to this package keeps the auth code from reaching receivers in
        // other apps.
        nIntent.setPackage(getPackageName());
        nIntent.putExtra("we_chat_auth_code", resp.code);
        nIntent.putExtra("we_chat_error_code", resp.errCode);
        sendBroadcast(nIntent);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {}

    @Override
    public void onResp(BaseResp resp)
    {
        // A successful, denied or cancelled auth result is relayed; any other code just closes the activity.
        switch (resp.errCode)
        {
            case BaseResp.ErrCode.ERR_OK:
                // Only SendAuth.Resp responses carry an auth code to forward; other successful responses are
                // dropped.
                if (resp instanceof SendAuth.Resp) {
                    sendAuthResult((SendAuth.Resp)resp);
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // A denied or cancelled response that isn't a SendAuth.Resp falls through to
                // default and just finishes.
                if (resp instanceof SendAuth.Resp) {
                    sendAuthResult((SendAuth.Resp)resp);
                    break;
                }
            default:
                finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.WXID), false);
        try{
            api.handleIntent(getIntent(), this);
        }catch (Exception e) { e.printStackTrace(); }

        // Finished right after handling, whatever the result; sendAuthResult may already have
        // called finish.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }
}
