/*
 * Retry handler for the dialog checkVersion posts when the request cannot be built or enqueued; it
 * keeps its own context, because no InitCallback exists to supply one.
 */
package com.torlevia.cmarc.view.splash.init;

import android.content.Context;
import android.content.DialogInterface;

class RetryLoadListener implements DialogInterface.OnClickListener
{
    final SplashPresenterImpl presenter;
    final Context context;

    RetryLoadListener(SplashPresenterImpl presenter, Context context)
    {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.presenter.checkVersion(this.context);
    }
}
