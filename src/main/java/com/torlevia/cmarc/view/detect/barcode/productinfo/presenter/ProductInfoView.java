/*
 * Screen states the presenter switches between: progress, product details and picture, company
 * list, a chosen company, no result and error.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo.presenter;

import app.ui.base.presenter.BaseView;

import com.torlevia.cmarc.model.DSTCompany;

public interface ProductInfoView extends BaseView {

    void showNoResult();
    void showProductInfo();
    void showProductPic(String pic);
    void showCompanyList();
    void showCompany(DSTCompany company);
    void showError();

}
