/*
 * Fetches the trace JSON for a barcode and a company code on a worker thread and hands the outcome
 * back to the main thread. A null result leads to ShowErrorTask, and any other result to
 * ShowTracesTask. Those tasks read this task's fields to reach the presenter and the context.
 */
package com.torlevia.cmarc.view.detect.barcode.distribution.presenter;

import android.content.Context;
import android.os.Looper;

import com.torlevia.cmarc.util.JsonUtil;

import org.json.JSONObject;

class FetchTraceTask implements Runnable {
    final DistributionPresenterImpl presenter;
    final String barcode;
    final String companyCode;
    final Context context;

    FetchTraceTask(DistributionPresenterImpl presenter, String barcode, String companyCode, Context context) {
        this.presenter = presenter;
        this.barcode = barcode;
        this.companyCode = companyCode;
        this.context = context;
    }

    @Override
    public void run() {
        JSONObject jsonObject = JsonUtil.getJsonObject(barcode, companyCode);

        if (jsonObject != null) {
            // Posting to the main looper keeps the adapter and progress updates on the UI thread.
            new android.os.Handler(Looper.getMainLooper()).post(new ShowTracesTask(this, jsonObject));
        } else {
            new android.os.Handler(Looper.getMainLooper()).post(new ShowErrorTask(this));
        }
    }
}
