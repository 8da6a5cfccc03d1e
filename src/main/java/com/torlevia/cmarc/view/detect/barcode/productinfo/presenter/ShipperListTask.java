/*
 * Main-thread step for a shipper lookup that returned an object: it fills the company list through
 * showShippers, then hides the progress indicator.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo.presenter;

import org.json.JSONObject;

class ShipperListTask implements Runnable {

    final CompanyFetchTask task;
    final JSONObject object;

    ShipperListTask(CompanyFetchTask task, JSONObject object) {
        this.task = task;
        this.object = object;
    }

    @Override
    public void run() {
        this.task.presenter.showShippers(this.object, this.task.barcode);
        this.task.presenter.view.hideProgress();
    }
}
