package com.torlevia.cmarc.view.productinfo.distribution.presenter;

import android.content.Context;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.Repo_DistributionArray;

import g.K;

class DistributionRefreshCallback implements g.d_2<Repo_DistributionArray> {

    final DistributionPresenterImpl presenter;
    final Context context;
    final long sequence;

    DistributionRefreshCallback(DistributionPresenterImpl presenter, Context context, long sequence) {
        this.presenter = presenter;
        this.context = context;
        this.sequence = sequence;
    }

    @Override
    public void a(g.b_2<Repo_DistributionArray> call, final K<Repo_DistributionArray> response) {
        if (response.a() != null && response.a().getResultCode() == 200) {
            if (response.a().getData() != null && response.a().getData().size() > 0) {
                presenter.listView.addItems(response.a().getData());
                presenter.mapView.refresh();
                presenter.view.showDistributions(response.a().getData());
            } else {
                presenter.view.showAlertDialog(context.getResources().getString(R.string.noExistDistribution), new EmptyListDismissListener(DistributionRefreshCallback.this), null, false);
            }
        } else {
            if (response.a() != null && response.a().getInvalidParameter() != null) {
                Log.e("InvalidParam", "invalidParameter : " + response.a().getInvalidParameter());
            }
            if (response.a() != null && response.a().getResultCode() == 403) {
                presenter.view.showAlertDialog(response.a().getResultMessage(context), new ExitAppClickListener(DistributionRefreshCallback.this), null, false);
            } else if (response.a() != null && response.a().getResultCode() == 999) {
                // the server points to another host for this request
                presenter.loadDistribution(context, response.a().getUrl(), sequence);
            } else {
                if (response.a() != null) {
                    presenter.view.showAlertDialog(response.a().getResultMessage(context), new ReloadClickListener(DistributionRefreshCallback.this), null, false);
                } else {
                    presenter.view.showAlertDialog(context.getResources().getString(R.string.errorUnknown), new ErrorDismissClickListener(DistributionRefreshCallback.this), null, false);
                }
            }
        }
        presenter.view.hideProgress();
    }

    @Override
    public void a(g.b_2<Repo_DistributionArray> call, Throwable t) {
        presenter.view.hideProgress();
        presenter.view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
    }
}
