/*
 * Handles the password reset reply. A body with result code 200 shows the success message with
 * ResultDialogListener as its click handler. Any other body shows the server's own result message,
 * and a missing body shows the generic unknown-error text. A transport failure shows the
 * connection error instead. Every path ends by hiding the progress that requestReset showed.
 */
package com.torlevia.cmarc.view.account.findpasswd.reset;

import android.content.Context;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.BaseResponse;

import retrofit2.Response;

class ResetCallback implements retrofit2.Callback<BaseResponse> {
    final PasswordResetPresenterImpl presenter;
    final Context context;

    ResetCallback(PasswordResetPresenterImpl presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onResponse(retrofit2.Call<BaseResponse> call, Response<BaseResponse> response) {
        if (response.body() != null && response.body().getResultCode() == 200) {
            presenter.view.showAlertDialog(context.getResources().getString(R.string.FindPasswd_successSend),
                    new ResultDialogListener(this),
                    null, false);
        } else {
            if (response.body() != null) {
                // Logged only for diagnosis; the user still sees the server's message below.
                if (response.body().getInvalidParameter() != null) {
                    Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                }
                presenter.view.showAlertDialog(response.body().getResultMessage(context), null, null, false);
            } else {
                presenter.view.showAlertDialog(context.getResources().getString(R.string.errorUnknown), null, null, false);
            }
        }

        presenter.view.hideProgress();
    }

    @Override
    public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
        presenter.view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
        presenter.view.hideProgress();
    }
}
