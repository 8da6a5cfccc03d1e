/*
 * Button handler for the result-code 403 alert of the first product request. It calls
 * AccountPrefs.logout with the callback's context, then asks the product view to exit the app.
 */
package com.torlevia.cmarc.view.productinfo.info.presenter;

import android.content.DialogInterface;

import com.torlevia.cmarc.util.AccountPrefs;

class ConfirmClickListener implements DialogInterface.OnClickListener
{
    final ProductInfoCallback callback;

    ConfirmClickListener(ProductInfoCallback callback)
    {
        super();
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AccountPrefs.logout(callback.context);
        callback.presenter.view.exitApp();
    }
}
