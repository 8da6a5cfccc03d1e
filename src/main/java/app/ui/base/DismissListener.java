/*
 * Click handler for the lone confirm button of an alert shown without listeners; it only closes
 * the dialog.
 */
package app.ui.base;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final BaseActivity host;
    DismissListener(BaseActivity host) {
        this.host = host;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
