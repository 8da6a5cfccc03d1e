/*
 * Handles the outcome of a failed-log upload. On a response, it deletes the sent logs by id, then
 * stops the timer and the service once no failed logs of the current type remain. The failure
 * overload leaves everything in place.
 */
package com.torlevia.cmarc.service;

import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.Log;
import com.torlevia.cmarc.util.ServerConfig;

import g.K;

import java.util.ArrayList;

class LogUploadCallback implements g.d_2<BaseResponse> {
    final ArrayList logs;
    final LogService service;

    LogUploadCallback(LogService $service, ArrayList $logs) {
        service = $service;
        logs = $logs;
    }

    @Override
    public void a(g.b_2<BaseResponse> $call, K<BaseResponse> $response) {
        ArrayList<String> oIds = new ArrayList<>();

        // Every element of logs must be a Log, or the cast throws ClassCastException.
        for (int i = 0; i < logs.size(); i++)
            oIds.add(((Log) logs.get(i)).getId());
        AppController.getInstance().getDbHelper().deleteLogsFrom(oIds);

        // Uses the same "OP"/"TE" choice as LogTimerTask, so both agree on which logs count as
        // pending.
        if (AppController.getInstance().getDbHelper().countFailedLogs(
                ServerConfig.getIntlServerUrl(service).equals("https://order.company.example/") ? "OP" : "TE") == 0) {
            service.stopTimer();
            service.stopSelf();
        }
    }

    /**
     * Nothing is deleted here, so the logs stay stored for the next timer run.
     */
    @Override
    public void a(g.b_2<BaseResponse> $call, Throwable $t) {}
}
