/*
 * Click handler that closes a ReportDialog through dismiss() without doing anything else.
 */
package app.dialog;

import android.view.View;

class ReportDismissListener implements View.OnClickListener {

    final ReportDialog dialog;

    ReportDismissListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
