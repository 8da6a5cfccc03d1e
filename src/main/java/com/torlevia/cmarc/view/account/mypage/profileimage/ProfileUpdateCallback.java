package com.torlevia.cmarc.view.account.mypage.profileimage;

import android.content.Context;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.util.AccountPrefs;

import g.K;

/**
 * nickname receives the image string that was uploaded, and that string is written to the user on
 * success.
 */
class ProfileUpdateCallback implements g.d_2<BaseResponse> {
    final ProfileImagePresenterImpl presenter;
    final String nickname;
    final Context context;

    ProfileUpdateCallback(ProfileImagePresenterImpl presenter, String nickname, Context context) {
        this.presenter = presenter;
        this.nickname = nickname;
        this.context = context;
    }

    @Override
    public void a(g.b_2<BaseResponse> call, K<BaseResponse> response) {
        // On 200 the local user takes the new image and is saved to both prefs and file before the
        // view reloads.
        if (response.a() != null && response.a().getResultCode() == 200) {
            User user = AppController.getInstance().getUser();
            user.setImg(nickname);
            AccountPrefs.saveUser(context, user);
            AccountPrefs.saveUserFile(true, context, AppController.getInstance().getUser());
            presenter.view.onProfileImageChanged();
        } else {
            if (response.a() != null) {
                if (response.a().getInvalidParameter() != null) {
                    Log.e("InvalidParam", "invalidParameter : " + response.a().getInvalidParameter());
                }
                // A 403 shows the server message with a button that logs out and exits; other
                // codes only show the message.
                if (response.a() != null && response.a().getResultCode() == 403) {
                    presenter.view.showAlertDialog(response.a().getResultMessage(context), new ProfileUpdateDialogListener(this), null, false);
                } else
                    presenter.view.showAlertDialog(response.a().getResultMessage(context), null, null, false);
            } else {
                presenter.view.showAlertDialog(context.getResources().getString(R.string.errorUnknown), null, null, false);
            }
        }

        presenter.view.hideProgress();
    }

    @Override
    public void a(g.b_2<BaseResponse> call, Throwable t) {
        presenter.view.hideProgress();
        // Progress is hidden before the connection error is shown.
        presenter.view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
    }
}
