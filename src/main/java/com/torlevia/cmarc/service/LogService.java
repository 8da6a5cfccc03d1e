/*
 * Uploads locally stored log records to the server in the background and stops once none remain.
 * onCreate starts work only when initial info and a current user exist and logs are pending. It
 * then runs a Timer that ticks at once and every minute after that. Each tick counts the pending
 * rows and sends all of them as one JSON batch. A successful response deletes exactly the sent
 * ids, and the service stops when the recount is zero. The log tag is "OP" when the configured
 * order URL equals the fixed order address, otherwise "TE"; every count and read recomputes it so
 * that they all address the same rows.
 */
package com.torlevia.cmarc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.Log;

import app.api.ConsumerApi;
import app.util.GeoUtils;
import app.util.ServerConfig;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.Gson;

public class LogService extends Service {

    /**
     * Stays null unless startTimer ran, so stopTimer checks for null before onDestroy cancels it
     * after an early stopSelf.
     */
    Timer timer;
    // Uploads pending logs every minute until none remain.
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {

            if (AppController.getInstance().getLogDatabase().countLogs(ServerConfig.getOrderUrl(LogService.this).equals("https://order.example/") ? "OP" : "TE") > 0) {
                uploadLogs();
            } else {
                // Cancels the timer before stopSelf so that no further tick fires; the current run
                // still finishes.
                stopTimer();
                stopSelf();
            }
        }
    };

    /**
     * Reads every pending row for the tag, serializes the list with Gson, and enqueues one
     * asynchronous request with "101" and the default country; the result arrives later in the
     * callback.
     */
    private void uploadLogs() {
        try {
            final Gson gson = new Gson();
            final ArrayList<Log> logs = AppController.getInstance().getLogDatabase().getLogs(this, ServerConfig.getOrderUrl(this).equals("https://order.example/") ? "OP" : "TE");
            // An empty list sends no request; the next tick's count decides whether to stop.
            if (logs.size() != 0) {
                ServerConfig.getService(this)
                        .create(ConsumerApi.class)
                        .uploadMultipleLog("101", GeoUtils.getDefaultCountry(LogService.this), gson.toJson(logs))
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                if (!response.isSuccessful()) {
                                    return;
                                }
                                // Only ids from the captured list are deleted, so rows stored
                                // after getLogs stay behind and the recount below keeps the timer
                                // running.
                                ArrayList<String> ids = new ArrayList<>();
                                for (int i = 0; i < logs.size(); i++) {
                                    ids.add(logs.get(i).getId());
                                }
                                AppController.getInstance().getLogDatabase().deleteLogsFrom(ids);
                                if (AppController.getInstance().getLogDatabase().countLogs(ServerConfig.getOrderUrl(LogService.this).equals("https://order.example/") ? "OP" : "TE") == 0) {
                                    stopTimer();
                                    stopSelf();
                                }
                            }

                            // A transport failure deletes nothing, so the same rows are sent again
                            // on a later tick.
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
        // The first run has no delay, then it repeats every 60 * 1000 = 60000 ms. Because the same
        // TimerTask instance can be scheduled only once, a second call throws
        // IllegalStateException.
        timer.schedule(timerTask, 0, 60 * 1000);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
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
        // Without initial info or a current user, the service stops before any timer exists.
        if (AppController.getInstance().getInitialInfo() == null || AppController.getInstance().getCurrentUser() == null) {
            stopSelf();
        } else {
            if (AppController.getInstance().getLogDatabase().countLogs(ServerConfig.getOrderUrl(this).equals("https://order.example/") ? "OP" : "TE") > 0) {
                startTimer();
            } else {
                stopSelf();
            }
        }
    }
}
