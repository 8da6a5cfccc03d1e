/*
 * Retry handler for the dialog InitCallback.onFailure shows; it calls checkVersion again with the
 * callback's context, so a fresh InitCallback handles the new request.
 */
package com.torlevia.cmarc.view.splash.init;

import android.content.DialogInterface;

class RetryInitFailListener implements DialogInterface.OnClickListener
{
    final InitCallback callback;

    RetryInitFailListener(InitCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.callback.presenter.checkVersion(this.callback.context);
    }
}
