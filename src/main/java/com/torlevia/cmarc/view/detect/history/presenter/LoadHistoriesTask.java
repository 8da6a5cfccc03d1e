/*
 * Background job that fetches detection histories from the domestic server and then the
 * international one, merges their success and failure lists, sorts the successes newest first and
 * posts them to the main thread. A 403 from the domestic server ends the load with the forbidden
 * dialog, and null from both servers ends it with the connection error dialog. Any other failure
 * is tolerated, and the available lists are shown, even if they are empty.
 */
package com.torlevia.cmarc.view.detect.history.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torlevia.cmarc.model.Repo_Histories;
import com.torlevia.cmarc.model.Repo_IntlHistories;

import java.util.ArrayList;
import java.util.Collections;

class LoadHistoriesTask implements Runnable {
    final HistoryPresenterImpl presenter;
    final Context context;

    LoadHistoriesTask(HistoryPresenterImpl historyPresenterImpl, Context ctx) {
        this.presenter = historyPresenterImpl;
        context = ctx;
    }

    @Override
    public void run() {
        ArrayList successHistories = new ArrayList();
        ArrayList failedHistories = new ArrayList();

        Repo_Histories localHistories = presenter.fetchDomesticHistories(context);
        if (localHistories != null && localHistories.getResultCode() == 200) {
            successHistories.addAll(localHistories.getSucDetectionList());
            failedHistories.addAll(localHistories.getFailDetectionList());
        } else if (localHistories == null || localHistories.getResultCode() != 403) {
            // Not successful and not forbidden: still try the international server
        } else {
            // Dialogs touch views, so they are posted to the main looper rather than shown from
            // this worker thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ForbiddenDialogTask(this, localHistories));
            return;
        }

        Repo_IntlHistories internationalHistories = presenter.fetchIntlHistories(context);
        if (internationalHistories != null && internationalHistories.getResultCode() == 200) {
            successHistories.addAll(internationalHistories.getSucDetectionList());
            failedHistories.addAll(internationalHistories.getFailDetectionList());
        } else if (localHistories == null && internationalHistories == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ConnectionErrorTask(this));
            return;
        }

        // Only successes are sorted; failures keep their server order.
        Collections.sort(successHistories, new DateDescComparator(this));

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowResultTask(this, successHistories, failedHistories));
    }
}
