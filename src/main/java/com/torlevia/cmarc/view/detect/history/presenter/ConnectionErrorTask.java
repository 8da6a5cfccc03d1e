/*
 * Runs on the main thread after both history fetches returned null; it hides the progress
 * indicator and shows the connection error string in an alert whose button only closes it.
 */
package com.torlevia.cmarc.view.detect.history.presenter;

import com.torlevia.cmarc.R;

class ConnectionErrorTask implements Runnable {
    final LoadHistoriesTask loader;

    ConnectionErrorTask(LoadHistoriesTask loadHistoriesTask) {
        loader = loadHistoriesTask;
    }

    @Override
    public void run() {
        loader.presenter.historyView.hideProgress();
        loader.presenter.historyView.showAlertDialog(
                loader.context.getResources().getString(R.string.errorConnectionServer),
                new DismissClickListener(this), null, false);
    }
}
