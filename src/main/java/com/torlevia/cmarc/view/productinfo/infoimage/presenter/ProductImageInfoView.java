package com.torlevia.cmarc.view.productinfo.infoimage.presenter;

import base.BaseView;

/**
 * A view contract that adds no members to BaseView.
 */
public interface ProductImageInfoView extends BaseView {
}
