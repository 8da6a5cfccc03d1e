/*
 * Main-thread step that hides progress, gives the list model a null entry followed by the sorted
 * successes, builds both charts from the same lists and then shows the content.
 */
package com.torlevia.cmarc.view.detect.history.presenter;


import java.util.ArrayList;

class ShowResultTask implements Runnable {
    final LoadHistoriesTask loader;
    final ArrayList successHistories;
    final ArrayList failedHistories;

    ShowResultTask(LoadHistoriesTask loadHistoriesTask, ArrayList histories, ArrayList failed) {
        loader = loadHistoriesTask;
        successHistories = histories;
        failedHistories = failed;
    }

    @Override
    public void run() {
        loader.presenter.historyView.hideProgress();
        loader.presenter.listModel.addItem(null);
        loader.presenter.listModel.addItems(successHistories);
        // buildCharts calls into the view, which is why it runs here on the main thread.
        loader.presenter.buildCharts(loader.context, successHistories, failedHistories);
        loader.presenter.historyView.showContent();
    }
}
