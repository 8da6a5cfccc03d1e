/*
 * Click handler for the connection error alert that closes the dialog and leaves the screen as it
 * is.
 */
package com.torlevia.cmarc.view.detect.history.presenter;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ConnectionErrorTask task;

    DismissClickListener(ConnectionErrorTask connectionErrorTask) {
        task = connectionErrorTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
