/*
 * Saves the vibrate, sound and left-hand flags as three separate AccountPrefs entries,
 * synchronously and in that order. The view reference is stored, but saveSettings reports nothing
 * back to it.
 */
package settings;

import android.content.Context;

import com.torlevia.cmarc.util.AccountPrefs;

import base.BasePresenter2;

public class SettingsPresenterImpl extends BasePresenter2 implements SettingsPresenter {
    SettingsView view;
    public SettingsPresenterImpl(SettingsView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void saveSettings(Context context, boolean vibrate, boolean sound, boolean lefthand) {
        // These key strings must match whatever reads the settings back through AccountPrefs.
        AccountPrefs.saveSetting(context,"vibrate", vibrate);
        AccountPrefs.saveSetting(context,"sound", sound);
        AccountPrefs.saveSetting(context,"lefthand", lefthand);
    }
}
