/*
 * Implements the empty presenter contract by passing the view to BasePresenter2 and keeping its
 * own package-visible reference to it.
 */
package com.torlevia.cmarc.view.productinfo.infoimage.presenter;

import base.BasePresenter2;

public class ProductImageInfoPresenterImpl extends BasePresenter2 implements ProductImageInfoPresenter {

    ProductImageInfoView view;

    public ProductImageInfoPresenterImpl(ProductImageInfoView _view) {
        super(_view);
        view = _view;
    }
}
