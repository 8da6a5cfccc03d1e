/*
 * Runs on a worker thread started by loadCompanies and gets shipper data for the barcode from
 * JsonUtil. View calls belong on the main thread, so the outcome is posted to the main looper:
 * ShipperListTask for an object, NoShipperTask for null.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo.presenter;

import android.os.Handler;
import android.os.Looper;

import com.torlevia.cmarc.util.JsonUtil;

import org.json.JSONObject;

class CompanyFetchTask implements Runnable {

    final ProductInfoPresenterImpl presenter;
    final String barcode;

    CompanyFetchTask(ProductInfoPresenterImpl presenter, String barcode) {
        this.presenter = presenter;
        this.barcode = barcode;
    }

    @Override
    public void run() {
        JSONObject object = JsonUtil.getJsonObject(this.barcode);

        if (object != null)
            new Handler(Looper.getMainLooper()).post(new ShipperListTask(this, object));
        else
            new Handler(Looper.getMainLooper()).post(new NoShipperTask(this));
    }
}
