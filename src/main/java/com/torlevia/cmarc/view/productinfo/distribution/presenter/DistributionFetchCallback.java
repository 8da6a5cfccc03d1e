/*
 * Handles the reply to a distribution request sent to a host the server named, after a redirect. A
 * 200 result fills the presenter's list and view. Any other reply shows an alert whose button
 * listener holds this callback: 403 leads to logout, while other coded errors and an empty body
 * exit the app. It reads the presenter's listView, listRefresher and view fields directly, so
 * setListView and setListRefresher must have been called before the reply arrives.
 */
package com.torlevia.cmarc.view.productinfo.distribution.presenter;

import android.content.Context;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.Repo_DistributionArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DistributionFetchCallback implements Callback<Repo_DistributionArray> {

    final DistributionPresenterImpl presenter;
    final Context context;

    DistributionFetchCallback(DistributionPresenterImpl presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onResponse(Call<Repo_DistributionArray> call, final Response<Repo_DistributionArray> response) {
        // A null body, which Retrofit gives for non-2xx HTTP statuses, counts as failure. Unlike
        // DistributionRefreshCallback, an empty data list is not checked here, so it is passed on
        // as is.
        if (response.body() != null && response.body().getResultCode() == 200) {
            presenter.listView.addItems(response.body().getData());
            presenter.listRefresher.reload();
            presenter.view.showDistributions(response.body().getData());
        } else {
            // Only logged, not shown; the alert chosen below still depends on the result code.
            if (response.body() != null && response.body().getInvalidParameter() != null) {
                Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
            }
            // Any other code, including 999, falls to the generic alert, because this callback has
            // no redirect branch.
            if (response.body() != null && response.body().getResultCode() == 403) {
                presenter.view.showAlertDialog(response.body().getResultMessage(context), new ReloginClickListener(DistributionFetchCallback.this), null, false);
            } else {
                if (response.body() != null) {
                    presenter.view.showAlertDialog(response.body().getResultMessage(context), new ErrorRetryClickListener(DistributionFetchCallback.this), null, false);
                } else {
                    presenter.view.showAlertDialog(context.getResources().getString(R.string.errorUnknown), new UnknownErrorClickListener(DistributionFetchCallback.this), null, false);
                }
            }
        }
        // Reached on every branch of onResponse, so the spinner started by loadDistribution is
        // hidden whether or not an alert appears.
        presenter.view.hideProgress();
    }

    @Override
    public void onFailure(Call<Repo_DistributionArray> call, Throwable t) {
        // Transport or parsing failure: the alert is given no listeners.
        presenter.view.hideProgress();
        presenter.view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
    }
}
