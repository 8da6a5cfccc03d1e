/*
 * Receives the product lookup result from Retrofit, which on Android delivers it on the main
 * thread. Progress is hidden first in both cases. A response goes to showProduct, while a failed
 * call shows an error and falls back to the shipper lookup.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo.presenter;

import com.torlevia.cmarc.model.Repo_BarcodeProduct;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ProductInfoCallback implements Callback<Repo_BarcodeProduct> {

    final ProductInfoPresenterImpl presenter;
    final String barcode;

    ProductInfoCallback(ProductInfoPresenterImpl presenter, String barcode) {
        this.presenter = presenter;
        this.barcode = barcode;
    }

    @Override
    public void onResponse(Call<Repo_BarcodeProduct> call, Response<Repo_BarcodeProduct> response) {
        this.presenter.view.hideProgress();
        this.presenter.showProduct(response.body(), this.barcode);
    }

    @Override
    public void onFailure(Call<Repo_BarcodeProduct> call, Throwable t) {
        this.presenter.view.hideProgress();
        this.presenter.view.showError();
        this.presenter.loadCompanies(this.barcode);
    }
}
