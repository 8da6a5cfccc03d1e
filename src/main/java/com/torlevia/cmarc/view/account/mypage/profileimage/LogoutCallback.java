/*
 * Callback for the logout request; both outcomes are ignored, so logout is fire-and-forget and
 * never updates the view.
 */
package com.torlevia.cmarc.view.account.mypage.profileimage;

import retrofit2.Response;

class LogoutCallback implements retrofit2.Callback<Void> {
    final ProfileImagePresenterImpl presenter;

    LogoutCallback(ProfileImagePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(retrofit2.Call<Void> call, Response<Void> response) {
    }

    @Override
    public void onFailure(retrofit2.Call<Void> call, Throwable t) {
    }
}
