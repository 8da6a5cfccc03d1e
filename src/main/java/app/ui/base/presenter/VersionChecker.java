package app.ui.base.presenter;

import android.content.Context;

/**
 * Startup checks run from BaseActivity.onResume.
 */
public interface VersionChecker {
    void loadAppInfo(Context context);
    void checkVersion(Context context);
}
