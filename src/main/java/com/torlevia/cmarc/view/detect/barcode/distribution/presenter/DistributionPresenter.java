/*
 * Presenter contract for the distribution screen. A list sink and a refresher must be wired in
 * before loadTraces, which fetches traces for a barcode and a company code.
 */
package com.torlevia.cmarc.view.detect.barcode.distribution.presenter;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;

import com.torlevia.cmarc.view.detect.barcode.distribution.accept.AcceptListRefresher;
import com.torlevia.cmarc.view.detect.barcode.distribution.accept.AcceptListView;

public interface DistributionPresenter extends VersionChecker {
    void setListView(AcceptListView recyclerView);
    void setRefresher(AcceptListRefresher refresher);

    void loadTraces(Context context, String barcode, String companyCode);
}
