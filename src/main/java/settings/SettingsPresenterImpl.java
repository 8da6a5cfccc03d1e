package settings;

import android.content.Context;

import app.util.AccountStore;

import base.BasePresenterImpl;

public class SettingsPresenterImpl extends BasePresenterImpl implements SettingsPresenter {
    SettingsView view;
    public SettingsPresenterImpl(SettingsView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void saveSettings(Context context, boolean vibrate, boolean sound, boolean lefthand) {
        // These key strings must match whatever reads the settings back through AccountStore.
        AccountStore.saveSetting(context,"vibrate", vibrate);
        AccountStore.saveSetting(context,"sound", sound);
        AccountStore.saveSetting(context,"lefthand", lefthand);
    }
}
