/*
 * Timer task that re-sends failed logs through the owning service while any remain, and otherwise
 * stops the timer and the service.
 */
package com.torlevia.cmarc.service;

import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.util.ServerConfig;

import java.util.TimerTask;

class LogTimerTask extends TimerTask {
    final LogService service;

    LogTimerTask(LogService $service) {
        super();
        service = $service;
    }

    @Override
    public void run() {

        // The log type is "OP" when the configured international server URL equals this literal
        // and "TE" otherwise.
        if (AppController.getInstance().getDbHelper().countFailedLogs(
                ServerConfig.getIntlServerUrl(service).equals("https://order.company.example/") ? "OP" : "TE") > 0)
            service.uploadLogs();
        else {
            service.stopTimer();
            service.stopSelf();
        }
    }
}
