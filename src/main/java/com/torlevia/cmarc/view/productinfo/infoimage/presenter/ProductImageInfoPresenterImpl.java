package com.torlevia.cmarc.view.productinfo.infoimage.presenter;

import common.core.app.mvp.view.contract.BasePresenterImpl;

/**
 * Keeps the view passed in, both in the base class and in its own field.
 */
public class ProductImageInfoPresenterImpl extends BasePresenterImpl implements ProductImageInfoPresenter {

    ProductImageInfoView view;

    public ProductImageInfoPresenterImpl(ProductImageInfoView _view) {
        super(_view);
        view = _view;
    }
}
