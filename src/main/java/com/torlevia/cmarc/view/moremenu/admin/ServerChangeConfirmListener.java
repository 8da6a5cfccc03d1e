/*
 * Confirm handler for the admin server switch. It stores the chosen server through the presenter,
 * starts the splash screen and then calls AppController.finishAll.
 */
package com.torlevia.cmarc.view.moremenu.admin;

import android.content.DialogInterface;
import android.content.Intent;

import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.view.splash.SplashActivity;

class ServerChangeConfirmListener implements DialogInterface.OnClickListener {

    final AdminActivity activity;

    ServerChangeConfirmListener(AdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // This runs first, so the logout and the new server type are saved before the splash
        // screen is launched.
        this.activity.presenter.applyServer(this.activity, this.activity.operationRadio.isChecked(), this.activity.testRadio.isChecked());
        this.activity.startActivity(new Intent(this.activity, SplashActivity.class));

        AppController.finishAll();
    }
}
