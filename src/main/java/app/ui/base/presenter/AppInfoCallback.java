/*
 * Handles the reply to the app-info request sent by BasePresenter.loadAppInfo and reports back
 * through the presenter's view. A 200 result either triggers the forced-update prompt, or stores
 * the info in AppController, starts each of the two log upload services that has pending logs and
 * is not already running, and then calls onAppInfoLoaded. Any other result, a missing body or a
 * network failure ends in a toast.
 */
package app.ui.base.presenter;

import android.content.Context;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.AppInitialInfo;
import com.torlevia.cmarc.util.LogManager;
import com.torlevia.cmarc.util.ServerConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AppInfoCallback implements Callback<AppInitialInfo> {
    final BasePresenter presenter;
    final Context context;
    AppInfoCallback(BasePresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }
    @Override
    public void onResponse(Call<AppInitialInfo> call, Response<AppInitialInfo> response) {
        if (response.body() != null) {
            // Only resultCode 200 counts as success; every other code falls to the message branch
            // below.
            if (response.body().getResultCode() == 200) {
                // A forced update stops here: the info is not stored and onAppInfoLoaded is not
                // called.
                if (response.body().isForceUpdate()) {
                    presenter.view.showUpdateRequired();
                }
                else {
                    AppController.getInstance().setLoading(true);
                    AppController.getInstance().setInitialInfo(response.body());
                    // The log code counted depends on the server URL that ServerConfig returns:
                    // one fixed address selects "OP" and anything else selects "TE". The service
                    // starts only when at least one log is waiting and the service is not running.
                    if (AppController.getInstance().getLogDatabase().countLogs(ServerConfig.getIntlServerUrl(context).equals("https://order.example/") ? "OP" : "TE") > 0) {
                        if (!LogManager.isLogServiceRunning(context)) {
                            LogManager.startLogService(AppController.getInstance());
                        }
                    }
                    // The same for the international logs and service.
                    if (AppController.getInstance().getLogDatabase().countLogsIntl("OP") > 0) {
                        if (!LogManager.isLogServiceIntlRunning(context)) {
                            LogManager.startLogServiceIntl(AppController.getInstance());
                        }
                    }
                    presenter.view.onAppInfoLoaded();
                }
            } else {
                if (response.body().getInvalidParameter() != null) {
                    Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                }
                // The server's own message is preferred; the generic unknown-error text is used
                // only when that message is null.
                if (response.body().getResultMessage(context) != null) {
                    presenter.view.showToast(response.body().getResultMessage(context));
                } else {
                    presenter.view.showToast(context.getResources().getString(R.string.errorUnknown));
                }
            }
        }
        else {
            presenter.view.showToast(context.getResources().getString(R.string.errorUnknown));
        }
    }
    @Override
    public void onFailure(Call<AppInitialInfo> call, Throwable t) {
        // Any exception raised while showing the toast is swallowed.
        try {
            presenter.view.showToast(context.getResources().getString(R.string.errorConnectionServer));
        } catch (Exception ignored) {
        }
    }
}
