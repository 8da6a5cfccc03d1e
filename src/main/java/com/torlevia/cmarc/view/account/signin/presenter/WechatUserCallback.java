/*
 * Third step of WeChat sign-in: it turns the WeChat profile reply into a login call. Progress is
 * hidden first, then signInWithAccount shows it again and LoginCallback takes over. A missing body
 * or a failed call ends with an error alert.
 */
package com.torlevia.cmarc.view.account.signin.presenter;

import android.content.Context;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.model.WeChatUser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WechatUserCallback implements Callback<WeChatUser> {
        final SignInPresenter presenter;
        final Context context;

        WechatUserCallback(SignInPresenter presenter, Context context) {
            this.presenter = presenter;
            this.context = context;
        }

        @Override
        public void onResponse(Call<WeChatUser> call, Response<WeChatUser> response) {
            presenter.view.hideProgress();
            if (response.body() != null) {
                User.Gender gender = null;
                // A sex value of 1 maps to M, 0 leaves the gender null, and any other value maps
                // to F.
                if (response.body().getSex() != 0) {
                    if (response.body().getSex() == 1) {
                        gender = User.Gender.M;
                    } else {
                        gender = User.Gender.F;
                    }
                }

                String url = "";
                if (!response.body().getHeadimgurl().isEmpty()) {
                    // The last path segment is replaced with 0, so .../abc/132 becomes .../abc/0.
                    // An empty URL stays empty.
                    url = response.body().getHeadimgurl().substring(0, response.body().getHeadimgurl().lastIndexOf("/")) + "/0";
                }

                // The account is "WC_" plus the union id, with an empty password and login type W.
                // The open id goes in the profileId slot and the avatar URL goes in the wechatId
                // slot.
                presenter.signInWithAccount(presenter.view.getContext(), "WC_" + response.body().getUnionid(),
                        "", User.LOGINTYPE.W, gender, null, response.body().getOpenid(), url);
            } else {
                presenter.view.showAlertDialog(context.getResources().getString(R.string.errorUnknown), null, null, false);
            }
        }

        @Override
        public void onFailure(Call<WeChatUser> call, Throwable t) {
            presenter.view.hideProgress();
            presenter.view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
        }

    }
