package base;

import android.content.Context;

/**
 * What every screen's presenter offers to app.base2.BaseActivity: the start-up checks that
 * onResume runs until AppController reports them done.
 */
public interface BasePresenter {
    void checkServer(Context context);
    void checkUpdate(Context context);
}
