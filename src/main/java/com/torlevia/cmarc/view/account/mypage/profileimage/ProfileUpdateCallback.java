/*
 * Handles the reply to a profile image upload. On result code 200 it updates the current user,
 * saves it through AccountPrefs.saveUser and saveUserFile, and tells the view the image changed.
 * Code 403 shows the server message with ProfileUpdateDialogListener as its click handler. Other
 * codes only show the message, and a missing body shows the unknown-error text.
 */
package com.torlevia.cmarc.view.account.mypage.profileimage;

import android.content.Context;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.util.AccountPrefs;

import retrofit2.Response;

/**
 * profileImage is the image string that was uploaded, and it is written to the user on success.
 */
class ProfileUpdateCallback implements retrofit2.Callback<BaseResponse> {
    final ProfileImagePresenterImpl presenter;
    final String profileImage;
    final Context context;

    ProfileUpdateCallback(ProfileImagePresenterImpl presenter, String profileImage, Context context) {
        this.presenter = presenter;
        this.profileImage = profileImage;
        this.context = context;
    }

    @Override
    public void onResponse(retrofit2.Call<BaseResponse> call, Response<BaseResponse> response) {
        if (response.body() != null && response.body().getResultCode() == 200) {
            User user = AppController.getInstance().getCurrentUser();
            user.setImage(profileImage);
            AccountPrefs.saveUser(context, user);
            AccountPrefs.saveUserFile(true, context, AppController.getInstance().getCurrentUser());
            presenter.view.onProfileImageChanged();
        } else {
            if (response.body() != null) {
                if (response.body().getInvalidParameter() != null) {
                    // Logged only for diagnosis; the dialog below still shows the server's
                    // message.
                    Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                }
                if (response.body() != null && response.body().getResultCode() == 403) {
                    presenter.view.showAlertDialog(response.body().getResultMessage(context), new ProfileUpdateDialogListener(this), null, false);
                } else
                    presenter.view.showAlertDialog(response.body().getResultMessage(context), null, null, false);
            } else {
                presenter.view.showAlertDialog(context.getResources().getString(R.string.errorUnknown), null, null, false);
            }
        }

        // Progress is hidden after the dialog is requested, on every response path.
        presenter.view.hideProgress();
    }

    @Override
    public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
        // On failure progress is hidden before the connection error dialog is shown, the reverse
        // of the order in onResponse.
        presenter.view.hideProgress();
        presenter.view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
    }
}
