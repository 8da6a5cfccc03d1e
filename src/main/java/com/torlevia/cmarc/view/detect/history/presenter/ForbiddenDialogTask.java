/*
 * Posted to the main thread when the domestic server answers 403; it hides progress and shows the
 * response's own result message, with a button handled by RetryClickListener.
 */
package com.torlevia.cmarc.view.detect.history.presenter;

import com.torlevia.cmarc.model.Repo_Histories;

class ForbiddenDialogTask implements Runnable {
    final LoadHistoriesTask loader;
    final Repo_Histories histories;

    ForbiddenDialogTask(LoadHistoriesTask loadHistoriesTask, Repo_Histories result) {
        loader = loadHistoriesTask;
        histories = result;
    }

    @Override
    public void run() {
        loader.presenter.historyView.hideProgress();
        loader.presenter.historyView.showAlertDialog(histories.getResultMessage(loader.context),
                new RetryClickListener(this), null, false);
    }
}
