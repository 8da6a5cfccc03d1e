/*
 * Keeps the two sound switches in step and tints both sound icons to match the new state.
 */
package com.torlevia.cmarc.view.moremenu.setting;

import android.widget.CompoundButton;

class SoundCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final SettingsActivity activity;

  SoundCheckedListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
    // Either switch can raise the event. The switch that is already in the new state fires no
    // further change, so the sync cannot loop.
    activity.soundSwitchPrimary.setChecked(isChecked);
    activity.soundSwitchSecondary.setChecked(isChecked);

    activity.tintIcon(activity.soundIconPrimary, isChecked);
    activity.tintIcon(activity.soundIconSecondary, isChecked);
  }
}
