/*
 * Sends the two start-up requests, sequence info and app info, through the Retrofit instance from
 * ServerConfig, and hands each reply to its own callback. The view field is package-visible so
 * that SeqInfoCallback and AppInfoCallback can report to the screen. Both calls are enqueued, so
 * their results arrive later through the callbacks.
 */
package app.ui.base.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.api.ConsumerApi;

import com.torlevia.cmarc.model.AppInitialInfo;
import com.torlevia.cmarc.model.Repo_SeqInfo;
import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.util.ServerConfig;

import retrofit2.Call;
import retrofit2.Retrofit;

public abstract class BasePresenter implements VersionChecker {
    BaseView view;

    public BasePresenter(BaseView view) {
        this.view = view;
    }

    @Override
    public void checkVersion(Context context) {
        // Any exception while building or enqueueing the request is swallowed, and nothing is
        // reported to the view.
        try {
            Retrofit retrofit = ServerConfig.getRetrofit(context);
            Call<Repo_SeqInfo> caller = retrofit.create(ConsumerApi.class).getSequenceInfo("101");
            caller.enqueue(new SeqInfoCallback(this));
        } catch (Exception ignore) {

        }
    }

    @Override
    public void loadAppInfo(Context context) {
        PackageInfo pinfo = null;
        try {
            // Looks up the installed package to supply the versionCode sent with the request.
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Retrofit retrofit = ServerConfig.getRetrofit(context);
        // Sends the upper-cased country code from GeoUtils, the platform name and the installed
        // version code, along with the same fixed "101" value that checkVersion uses.
        Call<AppInitialInfo> caller = retrofit
                .create(ConsumerApi.class)
                .checkVersion("101", GeoUtils.getCountryCode(context).toUpperCase(), "Android", pinfo.versionCode);
        caller.enqueue(new AppInfoCallback(this, context));
    }
}
