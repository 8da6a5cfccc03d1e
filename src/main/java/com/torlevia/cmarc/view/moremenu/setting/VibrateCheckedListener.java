/*
 * Keeps the two vibrate switches in step and tints both vibrate icons to match the new state.
 */
package com.torlevia.cmarc.view.moremenu.setting;

import android.widget.CompoundButton;

class VibrateCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final SettingsActivity activity;

  VibrateCheckedListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
    // Either switch can raise the event. The switch that is already in the new state fires no
    // further change, so the sync cannot loop.
    activity.vibrateSwitchPrimary.setChecked(isChecked);
    activity.vibrateSwitchSecondary.setChecked(isChecked);

    activity.tintIcon(activity.vibrateIconPrimary, isChecked);
    activity.tintIcon(activity.vibrateIconSecondary, isChecked);
  }
}
