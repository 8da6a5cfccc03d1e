/*
 * Receiver that hands each broadcast it gets to its WXLoginActivity through handleAuthResult; a
 * null intent finishes that activity instead.
 */
package com.torlevia.cmarc.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WXLoginReceiver
        extends BroadcastReceiver
{
    final WXLoginActivity activity;

    WXLoginReceiver(WXLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null) {
            this.activity.handleAuthResult(intent);
        } else {
            this.activity.finish();
        }
    }
}
