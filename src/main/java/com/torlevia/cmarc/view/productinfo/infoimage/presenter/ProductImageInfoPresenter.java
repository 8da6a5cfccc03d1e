package com.torlevia.cmarc.view.productinfo.infoimage.presenter;

import base.BasePresenter;

/**
 * A presenter contract that declares no members beyond BasePresenter.
 */
public interface ProductImageInfoPresenter extends BasePresenter {
}
