/*
 * Keeps the two left-hand switches in step and applies the chosen hand to both the layout and the
 * title bar.
 */
package com.torlevia.cmarc.view.moremenu.setting;

import android.widget.CompoundButton;

class LeftHandCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final SettingsActivity activity;

  LeftHandCheckedListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
    // Setting a switch to the state it already has fires no change event, so updating both copies
    // does not call this listener again.
    activity.leftHandSwitchPrimary.setChecked(isChecked);
    activity.leftHandSwitchSecondary.setChecked(isChecked);

    activity.updateHandLayout(isChecked);
    activity.updateTitleBar(isChecked);
  }
}
