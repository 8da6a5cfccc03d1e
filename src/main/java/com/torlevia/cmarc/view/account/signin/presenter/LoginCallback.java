/*
 * Receives the reply to the login request made by signInWithAccount. A result code of 200 stores
 * the user through AccountPrefs and in AppController, then reports success. A 420 sends the view
 * to the SNS sign-up step with the details captured when the request was made. Any other reply
 * shows the server's message, or a generic error when there is no body, and progress is hidden on
 * every path.
 */
package com.torlevia.cmarc.view.account.signin.presenter;

import android.content.Context;
import android.util.Log;

import app.ui.base.presenter.BaseView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.util.AccountPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginCallback implements Callback<User> {
        final Context context;
        /**
         * These fields exist so that a 420 reply can hand the original inputs, including the
         * unencrypted password, to goToSignUpSns.
         */
        final String account;
        final User.LOGINTYPE loginType;
        final User.Gender gender;
        final String nickname;
        final String profileId;
        final String wechatId;
        final String passwd;
        final SignInPresenter presenter;

        LoginCallback(
                SignInPresenter presenter, Context context, String account, User.Gender gender,
                String nickname, String profileId, User.LOGINTYPE loginType, String wechatId, String passwd) {
            this.presenter = presenter;
            this.context = context;
            this.account = account;
            this.gender = gender;
            this.nickname = nickname;
            this.profileId = profileId;
            this.loginType = loginType;
            this.wechatId = wechatId;
            this.passwd = passwd;
        }

        @Override
        public void onResponse(Call<User> call, Response<User> response) {
            if (response.body() != null && response.body().getResultCode() == 200) {
                AccountPrefs.saveUserFile(true, context, response.body());
                AppController.getInstance().saveCurrentUser(response.body());
                presenter.view.onLoginSuccess(response.body());
            } else if (response.body() != null && response.body().getResultCode() == 420){
                presenter.view.goToSignUpSns(account, gender, nickname, profileId, loginType, wechatId, passwd);
            } else {
                BaseView view = presenter.view;
                if (response.body() != null) {
                    // Invalid-parameter details are only logged, and the user sees just the result
                    // message.
                    if (response.body().getInvalidParameter() != null) {
                        Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                    }
                    view.showAlertDialog(response.body().getResultMessage(context), null, null, false);
                } else {
                    view.showAlertDialog(context.getResources().getString(R.string.errorUnknown), null, null, false);
                }
            }
            // This runs after whichever branch above was taken, so a dialog can appear before
            // progress is hidden.
            presenter.view.hideProgress();
        }

        @Override
        public void onFailure(Call<User> call, Throwable t) {
            // Retrofit calls this when no response could be obtained or converted, so the fixed
            // connection-error text is shown.
            presenter.view.hideProgress();
            presenter.view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
        }

    }
