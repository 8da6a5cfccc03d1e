/*
 * Presenter contract that persists the vibrate, sound and left-hand flags.
 */
package settings;

import android.content.Context;

import base.BasePresenter;

public interface SettingsPresenter extends BasePresenter {
    void saveSettings(Context context, boolean vibrate, boolean sound, boolean lefthand);
}
