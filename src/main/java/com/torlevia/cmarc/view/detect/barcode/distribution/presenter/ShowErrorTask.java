/*
 * Main-thread step after a failed fetch: shows the no-trace row, then hides progress.
 */
package com.torlevia.cmarc.view.detect.barcode.distribution.presenter;

class ShowErrorTask implements Runnable {
    final FetchTraceTask fetchTask;

    ShowErrorTask(FetchTraceTask fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void run() {
        fetchTask.presenter.showNoTrace(fetchTask.context);
        fetchTask.presenter.view.hideProgress();
    }
}
