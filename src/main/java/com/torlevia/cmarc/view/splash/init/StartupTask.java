/*
 * Background startup work that SplashPresenterImpl.startInit runs on its own thread: it restores
 * the saved user, fetches initial info, starts the sequence request, and then resets the two log
 * upload services.
 */
package com.torlevia.cmarc.view.splash.init;

import android.content.Context;

import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.util.LogManager;
import com.torlevia.cmarc.util.ServerConfig;

import java.io.IOException;

class StartupTask implements Runnable
{
    final SplashPresenterImpl presenter;
    final Context context;

    StartupTask(SplashPresenterImpl presenter, Context context)
    {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void run()
    {
        try
        {
            this.presenter.restoreCurrentUser(this.context);
            this.presenter.fetchInitialInfo(this.context);
        }
        catch (IOException e)
        {
        }
        // Runs whether or not the steps above threw IOException, so the sequence request and its
        // fallbacks still follow.
        this.presenter.checkVersion(this.context);
        // Log upload services are started again only while logs are pending
        if (LogManager.isLogServiceRunning(AppController.getInstance())) {
            LogManager.stopLogService(AppController.getInstance());
        }
        // Pending logs are counted under "OP" when the international server URL equals one fixed
        // address, else under "TE"; the international count below always uses "OP".
        int i = AppController.getInstance().getLogDatabase().countLogs(ServerConfig.getIntlServerUrl(this.context).equals("https://service.vendor.example/") ? "OP" : "TE");
        if ((i > 0) && (!LogManager.isLogServiceRunning(this.context))) {
            LogManager.startLogService(AppController.getInstance());
        }
        if (LogManager.isLogServiceIntlRunning(AppController.getInstance())) {
            LogManager.stopLogServiceIntl(AppController.getInstance());
        }
        if ((AppController.getInstance().getLogDatabase().countLogsIntl("OP") > 0) && (!LogManager.isLogServiceIntlRunning(this.context))) {
            LogManager.startLogServiceIntl(AppController.getInstance());
        }
    }
}
