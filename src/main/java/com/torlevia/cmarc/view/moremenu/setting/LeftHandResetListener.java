/*
 * Click handler that asks the activity to show the settings reset dialog, exactly as
 * RightHandResetListener does.
 */
package com.torlevia.cmarc.view.moremenu.setting;

import android.view.View;

class LeftHandResetListener implements View.OnClickListener {
  final SettingsActivity activity;

  LeftHandResetListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    activity.showResetDialog();
  }
}
