/*
 * Click handler for the default cancel button that showAlertDialog adds when doubleButton is set;
 * it only closes the dialog.
 */
package app.ui.base;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final BaseActivity host;
    CancelListener(BaseActivity host) {
        this.host = host;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
