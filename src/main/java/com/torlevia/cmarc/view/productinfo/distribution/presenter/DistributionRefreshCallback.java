/*
 * Handles the reply to the first distribution request made by loadDistributions. A 200 result with
 * at least one item fills the list and view, and an empty or null list shows a notice whose button
 * exits the app. A 999 result hands the server-supplied URL to loadDistribution with the same
 * sequence. 403 leads to logout, and other errors or an empty body show alerts that exit the app.
 */
package com.torlevia.cmarc.view.productinfo.distribution.presenter;

import android.content.Context;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.Repo_DistributionArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DistributionRefreshCallback implements Callback<Repo_DistributionArray> {

    final DistributionPresenterImpl presenter;
    final Context context;
    /**
     * Kept only so a redirected request can be sent with the same sequence number.
     */
    final long sequence;

    DistributionRefreshCallback(DistributionPresenterImpl presenter, Context context, long sequence) {
        this.presenter = presenter;
        this.context = context;
        this.sequence = sequence;
    }

    @Override
    public void onResponse(Call<Repo_DistributionArray> call, final Response<Repo_DistributionArray> response) {
        if (response.body() != null && response.body().getResultCode() == 200) {
            // Checked here, unlike in DistributionFetchCallback; a null or empty list shows the
            // notice instead of reaching the view.
            if (response.body().getData() != null && response.body().getData().size() > 0) {
                presenter.listView.addItems(response.body().getData());
                presenter.listRefresher.reload();
                presenter.view.showDistributions(response.body().getData());
            } else {
                presenter.view.showAlertDialog(context.getResources().getString(R.string.noExistDistribution), new EmptyListDismissListener(DistributionRefreshCallback.this), null, false);
            }
        } else {
            if (response.body() != null && response.body().getInvalidParameter() != null) {
                Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
            }
            // Logout is reached through ExitAppClickListener when the alert's button is pressed.
            if (response.body() != null && response.body().getResultCode() == 403) {
                presenter.view.showAlertDialog(response.body().getResultMessage(context), new ExitAppClickListener(DistributionRefreshCallback.this), null, false);
            } else if (response.body() != null && response.body().getResultCode() == 999) {
                // the server points to another host for this request
                presenter.loadDistribution(context, response.body().getUrl(), sequence);
                // Returning skips hideProgress below; loadDistribution shows the spinner again,
                // and its own callback hides it.
                return;
            } else {
                if (response.body() != null) {
                    presenter.view.showAlertDialog(response.body().getResultMessage(context), new ReloadClickListener(DistributionRefreshCallback.this), null, false);
                } else {
                    presenter.view.showAlertDialog(context.getResources().getString(R.string.errorUnknown), new ErrorDismissClickListener(DistributionRefreshCallback.this), null, false);
                }
            }
        }
        // Runs on every branch except the redirect.
        presenter.view.hideProgress();
    }

    @Override
    public void onFailure(Call<Repo_DistributionArray> call, Throwable t) {
        // Transport or parsing failure: a plain alert with no listeners.
        presenter.view.hideProgress();
        presenter.view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
    }
}
