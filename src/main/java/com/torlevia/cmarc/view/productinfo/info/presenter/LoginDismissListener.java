/*
 * Button handler for the not-enrolled alert shown on result code 415 of the redirected request:
 * dismisses it and exits the app.
 */
package com.torlevia.cmarc.view.productinfo.info.presenter;

import android.content.DialogInterface;

class LoginDismissListener implements DialogInterface.OnClickListener
{
    final ProductInfoRefreshCallback callback;

    LoginDismissListener(ProductInfoRefreshCallback callback)
    {
        super();
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        callback.presenter.view.exitApp();
    }
}
