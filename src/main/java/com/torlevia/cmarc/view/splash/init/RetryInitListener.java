/*
 * Retry handler for the dialog InitCallback.onResponse shows; it calls checkVersion again with the
 * callback's context, so a fresh InitCallback handles the new request.
 */
package com.torlevia.cmarc.view.splash.init;

import android.content.DialogInterface;

class RetryInitListener implements DialogInterface.OnClickListener
{
    final InitCallback callback;

    RetryInitListener(InitCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.callback.presenter.checkVersion(this.callback.context);
    }
}
