/*
 * Exit handler for the dialog InitCallback.onResponse shows on a failed result with no stored
 * sequences; pressing it closes the app.
 */
package com.torlevia.cmarc.view.splash.init;

import android.content.DialogInterface;

class ExitAppListener implements DialogInterface.OnClickListener
{
    final InitCallback callback;

    ExitAppListener(InitCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.callback.presenter.view.exitApp();
    }
}
