/*
 * Drives the distribution screen. It hands one ArrayList to the list data source, registers itself
 * as the row-click listener, and fetches distributions over Retrofit. loadDistributions asks the
 * configured server first. Its callback may redirect to loadDistribution, which builds a one-off
 * Retrofit for the host the server named. Both callbacks write to listView, listRefresher and
 * view, so both setters must run before any load. Selecting a row moves the camera to that item's
 * coordinates.
 */
package com.torlevia.cmarc.view.productinfo.distribution.presenter;

import android.content.Context;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.Distribution;
import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.util.ServerConfig;
import distribution.DistributionDataSource;
import distribution.DistributionListPresenter;
import com.torlevia.cmarc.view.productinfo.distribution.callback.ItemSelectListener;

import app.api.ConsumerApi;
import app.api.ConsumerApiCN;
import app.ui.base.presenter.BasePresenter;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;

public class DistributionPresenterImpl extends BasePresenter implements DistributionPresenter, ItemSelectListener {

    DistributionDataSource listView;
    DistributionListPresenter listRefresher;

    ArrayList<Distribution> data = new ArrayList<>();

    DistributionView view;

    public DistributionPresenterImpl(DistributionView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void setListView(DistributionDataSource listView) {
        this.listView = listView;
        this.listView.setItems(data);
    }

    @Override
    public void setListRefresher(DistributionListPresenter listRefresher) {
        this.listRefresher = listRefresher;
        // Row clicks come back to this presenter's onItemSelected.
        this.listRefresher.setOnItemClickListener(this);
    }

    @Override
    public void loadDistributions(Context context, long sequence) {
        view.showProgress();

        Retrofit retrofit = ServerConfig.getRetrofit(context);
        // The first argument is a fixed value passed as is. Token and user id come from the
        // current user, and the country code is upper-cased. The reply goes to
        // DistributionRefreshCallback, which keeps sequence so that a redirect can repeat the
        // request with it.
        retrofit.create(ConsumerApi.class).getPhysicalDistributionList(
                "101",
                AppController.getInstance().getCurrentUser().getToken(),
                AppController.getInstance().getCurrentUser().getAppUserId(),
                GeoUtils.getCountryCode(context).toUpperCase(),
                sequence)
                .enqueue(new DistributionRefreshCallback(DistributionPresenterImpl.this, context, sequence));
    }

    public void loadDistribution(Context context, String url, long sequence) {
        view.showProgress();

        // The URL is split so Retrofit gets the host root and the call gets the rest. For example,
        // a url made of the base followed by a/b sends the path a/b.
        String baseUrl = ServerConfig.extractBaseUrl(url);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(ServerConfig.buildClient(context, 0));
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        // The reply goes to DistributionFetchCallback, which has no redirect branch, so no further
        // request follows from this one.
        retrofit.create(ConsumerApiCN.class).getDistributionListCN(
                url.replaceFirst(baseUrl, ""),
                "101",
                AppController.getInstance().getCurrentUser().getToken(),
                AppController.getInstance().getCurrentUser().getAppUserId(),
                GeoUtils.getCountryCode(context).toUpperCase(),
                sequence)
                .enqueue(new DistributionFetchCallback(DistributionPresenterImpl.this, context));
    }

    @Override
    public void onItemSelected(int position) {
        // Looks the row up in the data source. Any exception while reading the coordinates, such
        // as from a null item, is swallowed, so a bad row leaves the camera where it is.
        Distribution item = listView.getItem(position);
        try {
            LatLng location = new LatLng(item.getDecLatitude(), item.getDecLongitude());
            view.moveCameraTo(location);
        } catch (Exception err) {

        }
    }
}
