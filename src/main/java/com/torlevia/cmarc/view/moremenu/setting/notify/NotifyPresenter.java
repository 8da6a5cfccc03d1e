/*
 * Saves the three notification toggles through AccountPrefs, one key per flag. The view it is
 * built with is passed to the base presenter and also kept in its own field.
 */
package com.torlevia.cmarc.view.moremenu.setting.notify;

import android.content.Context;

import app.ui.base.presenter.BasePresenter;

import com.torlevia.cmarc.util.AccountPrefs;

public class NotifyPresenter extends BasePresenter implements NotifySettings {

    NotifyView notifyView;

    public NotifyPresenter(NotifyView view) {
        super(view);
        this.notifyView = view;
    }

    @Override
    public void saveSettings(Context context, boolean vibrate, boolean sound, boolean lefthand) {
        // The keys are plain string literals, so any code that reads these settings must use the
        // same strings.
        AccountPrefs.saveSetting(context,"vibrate", vibrate);
        AccountPrefs.saveSetting(context,"sound", sound);
        AccountPrefs.saveSetting(context,"lefthand", lefthand);
    }
}
