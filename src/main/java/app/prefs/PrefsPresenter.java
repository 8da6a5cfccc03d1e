/*
 * Declares the preferences screen's two presenter calls: syncing the current user and saving four
 * YESNO agreement options.
 */
package app.prefs;

import android.content.Context;

import com.torlevia.cmarc.model.User;

import base.BasePresenter;

public interface PrefsPresenter extends BasePresenter {
    void syncUser(Context context);

    void saveOptions(final Context context, User.YESNO manageYn, User.YESNO personalInfoYn, User.YESNO locationYn, User.YESNO marketingYn);

}
