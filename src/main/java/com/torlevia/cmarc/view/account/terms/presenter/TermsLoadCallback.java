/*
 * Handles the reply to TermsPresenterImpl.checkToken. A result code of 200 is silent: the progress
 * is hidden and the screen stays open. Every other outcome shows one alert whose listener finishes
 * the view, and the 403 case also logs the account out first.
 */
package com.torlevia.cmarc.view.account.terms.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.BaseResponse;

import app.ui.base.presenter.BaseView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TermsLoadCallback implements Callback<BaseResponse> {
    final TermsPresenterImpl presenter;
    final Context context;

    TermsLoadCallback(TermsPresenterImpl presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // Progress is hidden before any branch, so the silent success path clears it too.
        presenter.view.hideProgress();
        String message;
        DialogInterface.OnClickListener listener;
        BaseView alertDisplayView;
        if (response.body() == null || response.body().getResultCode() != 200) {
            if (response.body() != null) {
                if (response.body().getInvalidParameter() != null)
                    Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                alertDisplayView = presenter.view;
                // Result code 403 picks SettingsListener, which clears the stored login before
                // closing the screen.
                if (response.body() != null && response.body().getResultCode() == 403) {
                    message = response.body().getResultMessage(context);
                    listener = new SettingsListener(this);
                } else {
                    message = response.body().getResultMessage(context);
                    listener = new TermsErrorListener(this);
                }
            } else {
                // A null body, as Retrofit gives for non-2xx HTTP statuses, gets the unknown-error
                // text.
                message = context.getResources().getString(R.string.errorUnknown);
                listener = new TermsDismissListener(this);
                alertDisplayView = presenter.view;
            }
            alertDisplayView.showAlertDialog(message, listener, null, false);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        // No reply at all shows the connection error; its listener closes the screen.
        presenter.view.hideProgress();
        BaseView alertDisplayView = presenter.view;
        alertDisplayView.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer),
                new TermsConnectionErrorListener(this), null, false);
    }
}
