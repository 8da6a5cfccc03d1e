/*
 * Click handler that asks the activity to show the settings reset dialog, exactly as
 * LeftHandResetListener does.
 */
package com.torlevia.cmarc.view.moremenu.setting;

import android.view.View;

class RightHandResetListener implements View.OnClickListener {
  final SettingsActivity activity;

  RightHandResetListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    activity.showResetDialog();
  }

}
