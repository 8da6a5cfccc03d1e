/*
 * Turns the reply to the login-ID duplicate check into one alert on the presenter's view, each
 * with its own click listener. SignUpPresenterImpl.checkDuplicate shows progress before it
 * enqueues this callback, so both outcomes must hide that progress again. Only result code 200
 * leads on to the view's onUsableAccountConfirmed, through UsableAccountListener; every other
 * outcome only dismisses its dialog.
 */
package com.torlevia.cmarc.view.account.signup.yanzhenguser.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.BaseResponse;

import app.ui.base.presenter.BaseView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SignUpCheckCallback implements Callback<BaseResponse> {
    final SignUpPresenterImpl presenter;
    final Context context;
    SignUpCheckCallback(SignUpPresenterImpl presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        String message;
        DialogInterface.OnClickListener listener;
        BaseView alertDisplayView;
        // Result code 200 in the body means the ID is free; the message for it comes from local
        // resources rather than from the server.
        if (response.body() != null && response.body().getResultCode() == 200) { // usable
            message = context.getResources().getString(R.string.SignUp_usableAccount);
            listener = new UsableAccountListener(this);
            alertDisplayView = presenter.view;
        }  else if (response.body() != null) {
            // Any other body is shown with the server's own result message.
            alertDisplayView = presenter.view;
            if (response.body().getInvalidParameter() != null) // invalidParam
                Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
            if (response.body() != null && response.body().getResultCode() == 409) { //ConflictEx
                message = response.body().getResultMessage(context);
                listener = new DuplicateAccountListener(this);
            } else {
                message = response.body().getResultMessage(context);
                listener = new ErrorDismissListener(this);
            }
        } else {
            // Retrofit leaves body() null for non-2xx HTTP statuses or an empty reply, so a
            // generic unknown-error text is shown instead.
            message = context.getResources().getString(R.string.errorUnknown);
            listener = new UnknownErrorListener(this);
            alertDisplayView = presenter.view;
        }
        alertDisplayView.showAlertDialog(message, listener, null, false);
        // Reached by every branch above, so the progress shown by checkDuplicate never stays up
        // after a reply.
        alertDisplayView.hideProgress();
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        // A transport-level failure, with no reply at all, gets the connection-server error text.
        BaseView alertDisplayView = presenter.view;
        alertDisplayView.hideProgress();
        alertDisplayView.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer),
                new ConnectionErrorListener(this), null, false);
    }
}
