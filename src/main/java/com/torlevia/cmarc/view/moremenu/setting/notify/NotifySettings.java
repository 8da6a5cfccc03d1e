/*
 * Contract for saving the vibrate, sound and left-hand flags, added to whatever VersionChecker
 * declares.
 */
package com.torlevia.cmarc.view.moremenu.setting.notify;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;

public interface NotifySettings extends VersionChecker {
    void saveSettings(Context context, boolean vibrate, boolean sound, boolean lefthand);
}
