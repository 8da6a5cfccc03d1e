/*
 * For every broadcast it receives, creates an IWXAPI through WXAPIFactory and registers the app
 * with the id from the WXID string resource; the intent's content is not read.
 */
package com.torlevia.cmarc.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // No app id is given here; registerApp on the next line supplies it from resources.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(AppController.getInstance().getResources().getString(R.string.WXID));
    }
}
