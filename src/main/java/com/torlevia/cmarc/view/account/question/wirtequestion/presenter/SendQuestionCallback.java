package com.torlevia.cmarc.view.account.question.wirtequestion.presenter;

import android.content.Context;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.BaseResponse;

import g.K;

/**
 * Handles the question post result; every path ends by hiding the progress shown in sendQuestion.
 */
class SendQuestionCallback implements g.d_2<BaseResponse> {

    final WriteQuestionPresenterImpl presenter;
    final Context context;

    SendQuestionCallback(WriteQuestionPresenterImpl presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void a(g.b_2<BaseResponse> call, K<BaseResponse> response) {
        // Only a body with result code 200 counts as success; a transport success with another
        // code still shows an error.
        if (response.a() != null && response.a().getResultCode() == 200) {
            presenter.view.onSendSuccess();
        } else if (response.a() != null && response.a().getResultCode() == 403) {
            // The dialog is not cancellable, so the user must confirm and go through the logout
            // path.
            presenter.view.showAlertDialog(response.a().getResultMessage(context), new ForbiddenDialogListener(this), null, false);
        } else {
            // A null body, such as an error response, falls back to the generic unknown-error
            // text.
            if (response.a() != null) {
                if (response.a().getInvalidParameter() != null) {
                    Log.e("InvalidParam", "invalidParameter : " + response.a().getInvalidParameter());
                }
                presenter.view.showAlertDialog(response.a().getResultMessage(context), null, null, false);
            } else {
                presenter.view.showAlertDialog(context.getResources().getString(R.string.errorUnknown), null, null, false);
            }
        }
        presenter.view.hideProgress();
    }

    @Override
    public void a(g.b_2<BaseResponse> call, Throwable th) {
        // Network failure hides progress first, then reports a server-connection error.
        presenter.view.hideProgress();
        presenter.view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
    }
}
