package com.torlevia.cmarc.view.productinfo.distribution.presenter;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;
import com.torlevia.cmarc.view.productinfo.distribution.adapter.DistributionAdapterControl;
import com.torlevia.cmarc.view.productinfo.distribution.adapter.DistributionListView;

public interface DistributionPresenter extends VersionChecker {

    void setListView(DistributionListView listView);

    void setMapView(DistributionAdapterControl mapView);

    void loadDistributions(Context context, long sequence);
}
