/*
 * Contract for the distribution presenter: it is given the list's data source and refresher, then
 * loads distributions for a sequence number.
 */
package com.torlevia.cmarc.view.productinfo.distribution.presenter;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;
import distribution.DistributionDataSource;
import distribution.DistributionListPresenter;

public interface DistributionPresenter extends VersionChecker {

    void setListView(DistributionDataSource listView);

    void setListRefresher(DistributionListPresenter listRefresher);

    void loadDistributions(Context context, long sequence);
}
