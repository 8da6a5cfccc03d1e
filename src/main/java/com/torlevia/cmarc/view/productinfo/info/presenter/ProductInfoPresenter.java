/*
 * Presenter contract for the product-info screen. attachView and attachClickListener must run
 * before loadProductInfo's response arrives, because its handler writes into the attached list.
 */
package com.torlevia.cmarc.view.productinfo.info.presenter;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;

import com.torlevia.cmarc.view.productinfo.info.adapter.ClickListenerSetter;
import com.torlevia.cmarc.view.productinfo.info.adapter.ProductInfoListView;

public interface ProductInfoPresenter extends VersionChecker
{
    void loadProductInfo(Context context, long productId);
    void attachView(ProductInfoListView view);
    void attachClickListener(ClickListenerSetter setter);
}
