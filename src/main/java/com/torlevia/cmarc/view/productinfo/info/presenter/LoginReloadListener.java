/*
 * Button handler for the connection-error alert when the redirected request itself fails:
 * dismisses the dialog and exits the app.
 */
package com.torlevia.cmarc.view.productinfo.info.presenter;

import android.content.DialogInterface;

class LoginReloadListener implements DialogInterface.OnClickListener
{
    final ProductInfoRefreshCallback callback;

    LoginReloadListener(ProductInfoRefreshCallback callback)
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
