/*
 * Button handler for the connection-error alert of the first product request: dismisses the
 * dialog, then asks the product view to exit the app.
 */
package com.torlevia.cmarc.view.productinfo.info.presenter;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener
{
    final ProductInfoCallback callback;

    ReloadClickListener(ProductInfoCallback callback)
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
