package com.torlevia.cmarc.view.productinfo.distribution.presenter;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.Distribution;
import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.util.ServerConfig;
import com.torlevia.cmarc.view.productinfo.distribution.adapter.DistributionAdapterControl;
import com.torlevia.cmarc.view.productinfo.distribution.adapter.DistributionListView;
import com.torlevia.cmarc.view.productinfo.distribution.callback.ItemSelectListener;

import app.api.ConsumerApi;
import app.api.ConsumerApiCN;
import app.ui.base.presenter.BasePresenter;

import g.M;

import java.util.ArrayList;

public class DistributionPresenterImpl extends BasePresenter implements DistributionPresenter, ItemSelectListener {

    DistributionListView listView;
    DistributionAdapterControl mapView;

    ArrayList<Distribution> data = new ArrayList<>();

    DistributionView view;

    public DistributionPresenterImpl(DistributionView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void setListView(DistributionListView listView) {
        this.listView = listView;
        this.listView.setItems(data);
    }

    @Override
    public void setMapView(DistributionAdapterControl mapView) {
        this.mapView = mapView;
        this.mapView.setListener(this);
    }

    @Override
    public void loadDistributions(Context context, long sequence) {
        view.showProgress();

        M retrofit = ServerConfig.getRetrofit(context);
        retrofit.a(ConsumerApi.class).getPhysicalDistributionList(
                "101",
                AppController.getInstance().getUserInfo().getAccessToken(),
                AppController.getInstance().getUserInfo().getUserId(),
                GeoUtils.getCountryCode(context).toUpperCase(),
                sequence)
                .a(new DistributionRefreshCallback(DistributionPresenterImpl.this, context, sequence));
    }

    public void loadDistribution(Context context, String url, long sequence) {
        view.showProgress();

        String baseUrl = ServerConfig.extractBaseUrl(url);
        M.a_2 builder = new M.a_2();
        builder.a(baseUrl);
        builder.a(ServerConfig.buildClient(context, 0));
        builder.a(g.a.a.a_2.a());
        M retrofit = builder.a();
        retrofit.a(ConsumerApiCN.class).getDistributionListCN(
                url.replaceFirst(baseUrl, ""),
                "101",
                AppController.getInstance().getUserInfo().getAccessToken(),
                AppController.getInstance().getUserInfo().getUserId(),
                GeoUtils.getCountryCode(context).toUpperCase(),
                sequence)
                .a(new DistributionFetchCallback(DistributionPresenterImpl.this, context));
    }

    @Override
    public void onItemSelected(int position) {
        Distribution item = listView.getItem(position);
        try {
            LatLng location = new LatLng(item.getDecLatitude(), item.getDecLongitude());
            view.showLocation(location);
        } catch (Exception err) {

        }
    }
}
