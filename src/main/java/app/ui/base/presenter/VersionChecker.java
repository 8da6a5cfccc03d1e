/*
 * Presenter contract for the start-up checks. checkServer and checkUpdate are aliases that forward
 * to loadAppInfo and checkVersion.
 */
package app.ui.base.presenter;

import android.content.Context;

public interface VersionChecker extends base.BasePresenter {
    void loadAppInfo(Context context);
    void checkVersion(Context context);

    default void checkServer(Context context) { loadAppInfo(context); }
    default void checkUpdate(Context context) { checkVersion(context); }
}
