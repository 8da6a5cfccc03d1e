/*
 * Main-thread step after a fetch returned JSON: renders its traces, then hides progress.
 */
package com.torlevia.cmarc.view.detect.barcode.distribution.presenter;

import org.json.JSONObject;

class ShowTracesTask implements Runnable {
    final FetchTraceTask fetchTask;
    final JSONObject traceJson;

    ShowTracesTask(FetchTraceTask fetchTask, JSONObject traceJson) {
        this.fetchTask = fetchTask;
        this.traceJson = traceJson;
    }

    @Override
    public void run() {
        // showTraces itself falls back to the no-trace row when the Traces array is empty or
        // malformed.
        fetchTask.presenter.showTraces(traceJson, fetchTask.context);
        fetchTask.presenter.view.hideProgress();
    }
}
