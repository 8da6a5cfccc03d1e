/*
 * Closes the dialog shown when the save request could not reach the server, then exits through the
 * view's exitApp.
 */
package com.torlevia.cmarc.view.account.additionalinfo.b;

import android.content.DialogInterface;

class ConnectionErrorDialogListener implements DialogInterface.OnClickListener {
  final SaveUserInfoCallback callback;

  ConnectionErrorDialogListener(SaveUserInfoCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    callback.presenter.additionalInfoView.exitApp();
  }
}
