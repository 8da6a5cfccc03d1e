/*
 * Dialog button handler that resets the settings through the activity. The reset runs first and
 * the dialog is dismissed afterwards.
 */
package com.torlevia.cmarc.view.moremenu.setting;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
  final SettingsActivity activity;

  DialogConfirmListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    activity.resetSettings();
    dialog.dismiss();
  }
}
