/*
 * Dialog button handler that only closes the dialog, leaving settings unchanged, unlike
 * DialogConfirmListener.
 */
package com.torlevia.cmarc.view.moremenu.setting;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
  final SettingsActivity activity;

  DialogCancelListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
