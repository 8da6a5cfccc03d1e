/*
 * Exit handler for the dialog checkVersion posts when building or enqueuing the request throws and
 * no stored sequences exist; it closes the app.
 */
package com.torlevia.cmarc.view.splash.init;

import android.content.DialogInterface;

class ExitLoadListener implements DialogInterface.OnClickListener
{
    final SplashPresenterImpl presenter;

    ExitLoadListener(SplashPresenterImpl presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.presenter.view.exitApp();
    }
}
