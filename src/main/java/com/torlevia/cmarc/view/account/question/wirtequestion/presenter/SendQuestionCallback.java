/*
 * Handles the asynchronous Retrofit result of a question submission and turns it into calls on the
 * presenter's view. A result code of 200 reports success. A 403 shows an alert whose button logs
 * out through ForbiddenDialogListener. Any other code shows the server's message, and an empty
 * body shows the unknown-error text. A transport failure shows a connection error instead.
 */
package com.torlevia.cmarc.view.account.question.wirtequestion.presenter;

import android.content.Context;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.BaseResponse;

import retrofit2.Response;

class SendQuestionCallback implements retrofit2.Callback<BaseResponse> {

    final WriteQuestionPresenterImpl presenter;
    final Context context;

    SendQuestionCallback(WriteQuestionPresenterImpl presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onResponse(retrofit2.Call<BaseResponse> call, Response<BaseResponse> response) {
        // A null body fails both code checks and ends at the unknown-error alert below.
        if (response.body() != null && response.body().getResultCode() == 200) {
            presenter.view.onSendSuccess();
        } else if (response.body() != null && response.body().getResultCode() == 403) {
            presenter.view.showAlertDialog(response.body().getResultMessage(context), new ForbiddenDialogListener(this), null, false);
        } else {
            if (response.body() != null) {
                if (response.body().getInvalidParameter() != null) {
                    Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                }
                presenter.view.showAlertDialog(response.body().getResultMessage(context), null, null, false);
            } else {
                presenter.view.showAlertDialog(context.getResources().getString(R.string.errorUnknown), null, null, false);
            }
        }
        // Runs after whichever branch was taken, so each response also hides the progress that
        // sendQuestion showed.
        presenter.view.hideProgress();
    }

    @Override
    public void onFailure(retrofit2.Call<BaseResponse> call, Throwable th) {
        presenter.view.hideProgress();
        presenter.view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
    }
}
