/*
 * Retrofit callback for the report upload. It turns the server reply into a message dialog.
 * Loading is hidden after every outcome: success, an error code, an empty body or a failed call.
 */
package com.torlevia.cmarc.view.detect.failed.report;

import android.content.Context;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ReportResponseCallback implements Callback<BaseResponse> {
    final FailedReportPresenterImpl presenter;
    final Context context;

    ReportResponseCallback(final FailedReportPresenterImpl presenter, final Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // Success is result code 200 inside the response body, not the HTTP status. Its dialog
        // listener hides the report button.
        if (response.body() != null && response.body().getResultCode() == 200) {
            presenter.view.showMessageDialog(context.getResources().getString(R.string.SendReport_successSend), new ReportSuccessListener(this), null, false);
        } else if (response.body() != null) {
            // A 403 shows the server's message with a button that logs out and exits the app. Any
            // other code shows only the message.
            if (response.body() != null && response.body().getResultCode() == 403) {
                presenter.view.showMessageDialog(response.body().getResultMessage(context), new ReportAuthErrorListener(this), null, false);
            } else {
                presenter.view.showMessageDialog(response.body().getResultMessage(context), null, null, false);
            }
        } else {
            // Retrofit gives a null body for a non-2xx HTTP status, which ends up here as an
            // unknown error.
            presenter.view.showMessageDialog(context.getResources().getString(R.string.errorUnknown), null, null, false);
        }

        presenter.view.hideLoading();
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        presenter.view.showMessageDialog(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
        presenter.view.hideLoading();
    }
}
