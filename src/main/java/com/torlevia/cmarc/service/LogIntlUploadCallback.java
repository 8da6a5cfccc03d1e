/*
 * Handles the outcome of an international log upload. On a response, it deletes the sent logs from
 * the local database by id, then stops the service's timer and the service itself if no "OP" logs
 * remain. On failure it does nothing.
 */
package com.torlevia.cmarc.service;

import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.LogIntl;

import g.K;

import java.util.ArrayList;

class LogIntlUploadCallback implements g.d_2<BaseResponse> {
    final ArrayList logs;
    final LogServiceIntl service;

    LogIntlUploadCallback(LogServiceIntl $service, ArrayList $logs) {
        service = $service;
        logs = $logs;
    }

    @Override
    public void a(g.b_2<BaseResponse> $call, K<BaseResponse> $response) {
        ArrayList<String> oIds = new ArrayList<>();

        // Every element of logs must be a LogIntl, or the cast throws ClassCastException.
        for (int i = 0; i < logs.size(); i++)
            oIds.add(((LogIntl) logs.get(i)).getId());
        AppController.getInstance().getDbHelper().deleteIntlLogsFrom(oIds);

        if (AppController.getInstance().getDbHelper().countIntlLogs("OP") == 0) {
            service.stopTimer();
            service.stopSelf();
        }
    }

    /**
     * Failure deletes nothing, so the logs stay stored and a later timer run can send them again.
     */
    @Override
    public void a(g.b_2<BaseResponse> $call, Throwable $t) {}
}
