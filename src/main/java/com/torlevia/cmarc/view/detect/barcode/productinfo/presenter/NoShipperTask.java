/*
 * Main-thread step for a shipper lookup that returned nothing: it shows the empty result, then
 * hides the progress indicator.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo.presenter;

class NoShipperTask implements Runnable {

    final CompanyFetchTask task;

    NoShipperTask(CompanyFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.presenter.view.showNoResult();
        this.task.presenter.view.hideProgress();
    }
}
