/*
 * Button handler for the dialog shown on a 403 reply. It logs the account out with the callback's
 * context and then asks the presenter's view to exit the app.
 */
package com.torlevia.cmarc.view.detect.failed.report;

import android.content.DialogInterface;

import com.torlevia.cmarc.util.AccountPrefs;

class ReportAuthErrorListener implements DialogInterface.OnClickListener {
    final ReportResponseCallback owner;

    ReportAuthErrorListener(final ReportResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountPrefs.logout(owner.context);
        owner.presenter.view.exitApp();
    }
}
