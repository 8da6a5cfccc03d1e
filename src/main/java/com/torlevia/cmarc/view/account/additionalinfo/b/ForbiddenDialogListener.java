/*
 * Runs when the user clicks the dialog for a 403 save response: it clears the stored login through
 * AccountPrefs and then exits through the view, without dismissing the dialog first.
 */
package com.torlevia.cmarc.view.account.additionalinfo.b;

import android.content.DialogInterface;

import com.torlevia.cmarc.util.AccountPrefs;

class ForbiddenDialogListener implements DialogInterface.OnClickListener {
  final SaveUserInfoCallback callback;

  ForbiddenDialogListener(SaveUserInfoCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AccountPrefs.logout(callback.context);
    callback.presenter.additionalInfoView.exitApp();

  }
}
