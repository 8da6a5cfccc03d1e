/*
 * Uploads international log records in minute-long cycles until the local store holds none tagged
 * "OP". onCreate requires initial info and a current user, and it starts the Timer only if such
 * rows exist. Each tick sends every pending row as one Gson JSON batch through the international
 * service client. A successful response deletes the sent ids and recounts them, stopping the timer
 * and the service at zero. Failures and exceptions leave the rows in place for the next tick.
 */
package com.torlevia.cmarc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.LogIntl;

import app.api.ChinaConsumerApi;
import app.util.GeoUtils;
import app.util.ServerConfig;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.Gson;

public class LogServiceIntl extends Service {

    /**
     * Null until startTimer runs; stopTimer and onDestroy depend on the null check.
     */
    Timer timer;
    // Uploads pending logs every minute until none remain.
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {

            if (AppController.getInstance().getLogDatabase().countLogsIntl("OP") > 0) {
                uploadLogs();
            } else {
                stopTimer();
                // Stopping the timer first prevents further ticks after the service is asked to
                // stop.
                stopSelf();
            }
        }
    };

    private void uploadLogs() {
        try {
            final Gson gson = new Gson();
            // The "OP" tag is fixed here, unlike the domestic service, which derives its tag from
            // the order URL.
            final ArrayList<LogIntl> logs = AppController.getInstance().getLogDatabase().getLogsIntl(this, "OP");
            // When no rows are read, no request goes out.
            if (logs.size() != 0) {
                ServerConfig.getIntlService(this)
                        .create(ChinaConsumerApi.class)
                        .uploadMultipleLogCn("101", GeoUtils.getDefaultCountry(LogServiceIntl.this), gson.toJson(logs))
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                // An error status deletes nothing, so the batch is sent again on
                                // the next tick.
                                if (!response.isSuccessful()) {
                                    return;
                                }
                                ArrayList<String> ids = new ArrayList<>();
                                // Collects ids only from the batch that was sent, so rows added
                                // meanwhile survive the delete and keep the cycle going.
                                for (int i = 0; i < logs.size(); i++) {
                                    ids.add(logs.get(i).getId());
                                }
                                AppController.getInstance().getLogDatabase().deleteLogsIntlFrom(ids);
                                if (AppController.getInstance().getLogDatabase().countLogsIntl("OP") == 0) {
                                    stopTimer();
                                    stopSelf();
                                }
                            }

                            // Deletes nothing, so the rows are retried on the next tick.
                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {

                            }
                        });
            }
        } catch (Exception ignored) {
        }
    }

    public void startTimer() {
        timer = new Timer();
        // Runs immediately and then every 60000 ms. The single TimerTask instance allows only one
        // schedule call per service instance.
        timer.schedule(timerTask, 0, 60 * 1000);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder makes the service start-only.
        return null;
    }

    @Override
    public void onDestroy() {
        stopTimer();
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (AppController.getInstance().getInitialInfo() == null || AppController.getInstance().getCurrentUser() == null) {
            // With missing initial info or no current user, the service ends without scheduling
            // anything.
            stopSelf();
        } else {
            if (AppController.getInstance().getLogDatabase().countLogsIntl("OP") > 0) {
                startTimer();
            } else {
                stopSelf();
            }
        }
    }
}
