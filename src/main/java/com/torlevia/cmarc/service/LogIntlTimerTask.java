/*
 * Timer task that, on each run, asks the owning service to upload pending international logs of
 * type "OP" while any remain, and stops its timer and the service once none are left.
 */
package com.torlevia.cmarc.service;

import com.torlevia.cmarc.app.AppController;

import java.util.TimerTask;

class LogIntlTimerTask extends TimerTask {
    final LogServiceIntl service;

    LogIntlTimerTask(LogServiceIntl $service) {
        super();
        service = $service;
    }

    @Override
    public void run() {

        if (AppController.getInstance().getDbHelper().countIntlLogs("OP") > 0)
            service.uploadLogs();
        else {
            service.stopTimer();
            service.stopSelf();
        }
    }
}
