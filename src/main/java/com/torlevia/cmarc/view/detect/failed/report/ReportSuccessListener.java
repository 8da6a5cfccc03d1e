/*
 * Handles the button on the success dialog. It closes the dialog and hides the report button, so
 * the screen no longer offers the report.
 */
package com.torlevia.cmarc.view.detect.failed.report;

import android.content.DialogInterface;

class ReportSuccessListener implements DialogInterface.OnClickListener {
    final ReportResponseCallback owner;

    ReportSuccessListener(final ReportResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.presenter.view.hideReportButton();
    }
}
