/*
 * Exit handler for the dialog InitCallback.onFailure shows when the request fails and no stored
 * sequences exist; pressing it closes the app.
 */
package com.torlevia.cmarc.view.splash.init;

import android.content.DialogInterface;

class ExitInitFailListener implements DialogInterface.OnClickListener
{
    final InitCallback callback;

    ExitInitFailListener(InitCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.callback.presenter.view.exitApp();
    }
}
