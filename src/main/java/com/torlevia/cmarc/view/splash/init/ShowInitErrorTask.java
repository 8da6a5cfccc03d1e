/*
 * Runnable that fetchInitialInfo posts to the main looper when the initial-info reply is missing
 * or its result code isn't 200, so the toast is shown on the UI thread.
 */
package com.torlevia.cmarc.view.splash.init;

import android.content.Context;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.AppInitialInfo;

class ShowInitErrorTask implements Runnable
{
    final SplashPresenterImpl presenter;
    final AppInitialInfo info;
    final Context context;

    ShowInitErrorTask(SplashPresenterImpl presenter, AppInitialInfo info, Context context)
    {
        this.presenter = presenter;
        this.info = info;
        this.context = context;
    }

    @Override
    public void run()
    {
        if (this.info != null)
        {
            if (this.info.getInvalidParameter() != null) {
                Log.e("InvalidParam", "invalidParameter : " + this.info.getInvalidParameter());
            }
            // A null info or a null result message both fall back to the generic unknown-error
            // string; the invalid parameter is only logged, never shown.
            if (this.info.getResultMessage(this.context) != null) {
                this.presenter.view.showToast(this.info.getResultMessage(this.context));
            } else {
                this.presenter.view.showToast(this.context.getResources().getString(R.string.errorUnknown));
            }
        }
        else
        {
            this.presenter.view.showToast(this.context.getResources().getString(R.string.errorUnknown));
        }
    }
}
