/*
 * Second step of WeChat sign-in: it receives the token reply for requestWechatToken. When the
 * reply carries an open id, it passes the access token and open id on to fetchWechatUser and keeps
 * the progress indicator up. Without an open id, or when the call fails, it hides progress and
 * shows an error alert.
 */
package com.torlevia.cmarc.view.account.signin.presenter;

import android.content.Context;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.WechatToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WechatTokenCallback implements Callback<WechatToken> {
        final SignInPresenter presenter;
        final Context context;

        WechatTokenCallback(SignInPresenter presenter, Context context) {
            this.presenter = presenter;
            this.context = context;
        }

        @Override
        public void onResponse(Call<WechatToken> call, Response<WechatToken> response) {
            // Only the open id decides success, and the access token is forwarded as it is.
            if (response.body() != null && response.body().getOpenid() != null) {
                presenter.fetchWechatUser(context, response.body().getAccessToken(), response.body().getOpenid());
            } else {
                presenter.view.hideProgress();
                presenter.view.showAlertDialog(context.getResources().getString(R.string.errorUnknown), null, null, false);
            }
        }

        @Override
        public void onFailure(Call<WechatToken> call, Throwable t) {
            presenter.view.hideProgress();
            presenter.view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
        }

    }
