/*
 * Handles the forbidden alert's button by logging out through AccountPrefs and then asking the
 * view to exit the app, reaching both through the task's loader.
 */
package com.torlevia.cmarc.view.detect.history.presenter;

import android.content.DialogInterface;

import com.torlevia.cmarc.util.AccountPrefs;

class RetryClickListener implements DialogInterface.OnClickListener {
    final ForbiddenDialogTask task;

    RetryClickListener(ForbiddenDialogTask forbiddenDialogTask) {
        task = forbiddenDialogTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AccountPrefs.logout(task.loader.context);
        task.loader.presenter.historyView.exitApp();
    }
}
