/*
 * Click handler that calls reportFailure() on the DetectFailedActivity and only then dismisses the
 * ReportDialog, so the report runs while the dialog is still open.
 */
package app.dialog;

import android.view.View;

import com.torlevia.cmarc.view.detect.failed.DetectFailedActivity;

class ReportSendListener implements View.OnClickListener {

    final ReportDialog dialog;
    final DetectFailedActivity activity;

    ReportSendListener(ReportDialog dialog, DetectFailedActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.reportFailure();
        dialog.dismiss();
    }

}
