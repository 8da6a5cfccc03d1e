/*
 * Closes the dialog shown when the save response had no body, then exits through exitApp.
 */
package com.torlevia.cmarc.view.account.additionalinfo.b;

import android.content.DialogInterface;

class UnknownErrorDialogListener implements DialogInterface.OnClickListener {
  final SaveUserInfoCallback callback;

  UnknownErrorDialogListener(SaveUserInfoCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    callback.presenter.additionalInfoView.exitApp();
  }
}
