/*
 * Drives the splash screen from permissions to the main screen. requestPermissions either starts
 * init at once or asks for both storage permissions under request code 10, and onPermissionResult
 * then resumes init or exits. startInit runs StartupTask on a new thread, which restores the saved
 * user, makes the blocking initial-info call and then calls checkVersion, whose asynchronous reply
 * InitCallback handles. The view field is read directly by the callbacks, listeners and tasks in
 * this package.
 */
package com.torlevia.cmarc.view.splash.init;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.api.ConsumerApi;
import app.ui.base.presenter.BasePresenter;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.AppInitialInfo;
import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.util.SequenceStorage;
import com.torlevia.cmarc.util.ServerConfig;

import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;

public class SplashPresenterImpl extends BasePresenter
        implements SplashPresenter
{
    /**
     * Both permissions are requested together, so a single missing grant asks for both again.
     */
    String[] permissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" };
    SplashView view;

    public SplashPresenterImpl(SplashView view)
    {
        super(view);
        this.view = view;
    }

    @Override
    public void checkVersion(Context context)
    {
        try
        {
            // This only enqueues the request; the reply arrives later in InitCallback, which
            // handles navigation from that point.
            ServerConfig.getRetrofit(context).create(ConsumerApi.class).getSequenceInfo("101").enqueue(new InitCallback(this, context));
        }
        catch (Exception e)
        {
            // If building or enqueuing the request throws, the same fallback as InitCallback
            // applies: stored sequences let the app continue, otherwise an error dialog is shown.
            if (SequenceStorage.sequencesExist(context))
            {
                AppController.getInstance().setSequenceInfos(SequenceStorage.loadSequences(context));
                // Posted to the main looper because this method is reached from StartupTask's
                // background thread, where the view can't be touched.
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        view.navigateToMain();
                    }
                });
                return;
            }
            final Context ctx = context;
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    view.showAlertDialog(ctx.getResources().getString(R.string.errorInitApp), new RetryLoadListener(SplashPresenterImpl.this, ctx), new ExitLoadListener(SplashPresenterImpl.this), true);
                }
            });
        }
    }

    @Override
    public void requestPermissions(Activity activity)
    {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(activity, permissions, 10);
                return;
            }
        }
        startInit(activity);
    }

    @Override
    public boolean onPermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults)
    {
        boolean result = false;
        // Example: requestCode 10 with {GRANTED, DENIED} returns false and exits the app; another
        // request code or an empty array returns false without starting or exiting.
        if ((requestCode == 10) && (grantResults.length > 0))
        {
            result = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                {
                    result = false;
                    break;
                }
            }
            if (result) {
                startInit(context);
            } else {
                this.view.exitApp();
            }
        }
        return result;
    }

    @Override
    public void startInit(Context context)
    {
        // A separate thread is needed because fetchInitialInfo uses the blocking execute call,
        // which Android disallows on the main thread.
        new Thread(new StartupTask(this, context)).start();
    }

    public void restoreCurrentUser(Context context)
    {
        AppController.getInstance().saveCurrentUser(AccountPrefs.readUserFile(context));
    }

    public boolean fetchInitialInfo(Context context)
            throws IOException
    {
        AppInitialInfo info = null;
        ConsumerApi api = ServerConfig.getRetrofit(context).create(
                ConsumerApi.class);
        PackageInfo pkgInfo = null;
        try
        {
            pkgInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        }  catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
        String countryCode = GeoUtils.getCountryCode(context).toUpperCase();

        Call<AppInitialInfo> call = api.checkVersion("101", countryCode, "Android", pkgInfo.versionCode);
        // Blocks this thread until the reply arrives; an IOException from the call propagates to
        // StartupTask.
        Response<AppInitialInfo> response = call.execute();
        info = response.body();
        if ((info != null) && (info.getResultCode() == 200)) {
            if (info.isForceUpdate())
            {
                // This runs on the startup thread, so the dialog is posted to the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        view.showUpdateRequired();
                    }
                });
                // Returns false only on a forced update; a failed or missing reply still returns
                // true after posting the error toast.
                return false;
            }
            AppController.getInstance().setLoading(true);
            AppController.getInstance().setInitialInfo(info);
        }
        else
        {
            new Handler(Looper.getMainLooper()).post(new ShowInitErrorTask(this, info, context));
        }
        return true;
    }
}
