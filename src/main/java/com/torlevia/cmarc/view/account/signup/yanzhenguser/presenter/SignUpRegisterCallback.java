/*
 * Handles the registration reply: on result code 200 it stores the returned User and shows a
 * success alert whose button moves the view on; otherwise it shows the server's message or a
 * generic error with no listener.
 */
package com.torlevia.cmarc.view.account.signup.yanzhenguser.presenter;

import android.content.Context;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.util.AccountPrefs;

import app.ui.base.presenter.BaseView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SignUpRegisterCallback implements Callback<User> {
    final SignUpPresenterImpl presenter;
    final Context context;
    SignUpRegisterCallback(SignUpPresenterImpl presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onResponse(Call<User> call, Response<User> response) {
        if (response.body() != null && response.body().getResultCode() == 200) {
            // The user is saved to preferences and cached in AppController before the alert, so it
            // is already stored when onSignUpSuccessConfirmed runs.
            AccountPrefs.saveUserFile(true, context, response.body());
            AppController.getInstance().saveCurrentUser(response.body()); //로그인 정보 캐싱
            presenter.view.showAlertDialog(context.getResources().getString(R.string.SignUp_successSignUp),
                    new SignUpSuccessListener(this), null, false);
        } else {
            BaseView view;
            String message;
            if (response.body() != null) {
                view = presenter.view;
                if (response.body().getInvalidParameter() != null)
                    Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                message = response.body().getResultMessage(context);
            } else {
                // A null body, which Retrofit gives for non-2xx statuses, falls back to the
                // unknown-error text.
                message = context.getResources().getString(R.string.errorUnknown);
                view = presenter.view;
            }
            view.showAlertDialog(message, null, null, false);
        }
        // Reached on every reply path, so the progress shown by register is always hidden.
        presenter.view.hideProgress();
    }

    @Override
    public void onFailure(Call<User> call, Throwable t) {
        presenter.view.hideProgress();
        presenter.view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer),
                null, null, false);
    }
}
