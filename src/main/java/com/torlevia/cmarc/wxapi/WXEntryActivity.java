package com.torlevia.cmarc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import c.e.b.a.e.d_2;
import c.e.b.a.g.b_2;

import com.torlevia.cmarc.R;

/**
 * Receives the auth callback and relays the result to WXLoginActivity by broadcast.
 */
public class WXEntryActivity extends Activity implements b_2
{
    private c.e.b.a.g.a_2 api;

    private void sendAuthResult(d_2 resp)
    {
        Intent nIntent = new Intent();
        nIntent.setAction("we_chat_auth_result");
        // Package-restricted so only this app's receiver gets the auth code.
        nIntent.setPackage(getPackageName());
        nIntent.putExtra("we_chat_auth_code", resp.e);
        nIntent.putExtra("we_chat_error_code", resp.a);
        sendBroadcast(nIntent);
        finish();
    }

    @Override
    public void a(c.e.b.a.c.a_2 req) {}

    @Override
    public void a(c.e.b.a.c.b_2 resp)
    {
        // 0 means success; every other code, including -4 and -2, just closes the activity.
        switch (resp.a)
        {
            case 0:
                // Only d_2 responses carry an auth code to forward; other successful responses are
                // dropped.
                if (resp instanceof d_2) {
                    sendAuthResult((d_2)resp);
                }
                break;
            case -4:
            case -2:
            default:
                finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        api = c.e.b.a.g.d_2.a(this, getResources().getString(R.string.WXID), false);
        try{
            api.a(getIntent(), this);
        }catch (Exception e) { e.printStackTrace(); }

        // Finishes right after handling the launch intent.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        this.api.a(intent, this);
    }
}
