/*
 * Closes the QR dialog on click through its dismiss() override, so the QR bitmap is recycled.
 */
package app.dialog;

import android.view.View;

class QrDismissListener implements View.OnClickListener {

    final QrCodeDialog dialog;

    QrDismissListener(QrCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
