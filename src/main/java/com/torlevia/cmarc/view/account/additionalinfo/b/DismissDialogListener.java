/*
 * Closes the dialog shown when the server rejects the save with a code other than 403, then exits
 * through exitApp.
 */
package com.torlevia.cmarc.view.account.additionalinfo.b;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
  final SaveUserInfoCallback callback;

  DismissDialogListener(SaveUserInfoCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    callback.presenter.additionalInfoView.exitApp();
  }
}
