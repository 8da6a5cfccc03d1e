/*
 * Presenter contract for the barcode product screen. All four setters wire in the list adapters
 * and must be called before loadProduct, because results are pushed into them without null checks.
 * loadProduct then drives the whole lookup.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo.presenter;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;

import com.torlevia.cmarc.view.detect.barcode.productinfo.adapter.CompanyAdapterView;
import com.torlevia.cmarc.view.detect.barcode.productinfo.adapter.CompanyDataSource;
import com.torlevia.cmarc.view.detect.barcode.productinfo.adapter.ProductInfoDataSink;
import com.torlevia.cmarc.view.detect.barcode.productinfo.adapter.ProductInfoRefresher;

public interface ProductInfoPresenter extends VersionChecker {

    void setDataSink(ProductInfoDataSink dataSink);
    void setRefresher(ProductInfoRefresher refresher);
    void setCompanySource(CompanyDataSource dataSource);
    void setCompanyAdapterView(CompanyAdapterView adapterView);

    void loadProduct(Context context, String barcode);

}
