/*
 * Handles the server's reply to a password change. On result code 200 it clears the current user's
 * temporary-password flag, saves the user to preferences and to file, and shows a success dialog
 * whose button exits the app. On 403 the dialog's button logs out first. Other codes show the
 * server's message with no button action, and a network failure shows a connection error. Every
 * path ends by hiding the progress indicator.
 */
package com.torlevia.cmarc.view.account.chagepasswd.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import app.ui.base.presenter.BaseView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.util.AccountPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ChangePwCallback implements Callback<BaseResponse> {
    final ChangePwPresenterImpl presenter;
    final Context context;

    ChangePwCallback(ChangePwPresenterImpl presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        BaseView view = presenter.view;
        String msg = null;
        // This stays null unless a follow-up action is needed, so the dialog for an ordinary error
        // just closes.
        DialogInterface.OnClickListener callback = null;

        if (response.body() != null && response.body().getResultCode() == 200) {
            User u = AppController.getInstance().getCurrentUser();
            u.setTmpPwYn(User.YESNO.N);
            AccountPrefs.saveUser(context, u);
            AccountPrefs.saveUserFile(true, context, u);
            msg = context.getResources().getString(R.string.ChangePassword_successSave);
            callback = new FinishDialogListener(this);
        } else {
            // With no body at all, the generic unknown-error string is shown instead of a server
            // message.
            if (response.body() != null) {
                if (response.body().getInvalidParameter() != null)
                    Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());

                // 403: the dialog logs the user out before leaving
                if (response.body() != null && response.body().getResultCode() == 403) {
                    msg = response.body().getResultMessage(context);
                    callback = new ResetSessionDialogListener(this);
                } else {
                    msg = response.body().getResultMessage(context);
                }
            } else {
                msg = context.getResources().getString(R.string.errorUnknown);
            }
        }

        view.showAlertDialog(msg, callback, null, false);

        presenter.view.hideProgress();
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        presenter.view.hideProgress();
        presenter.view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer),
                null, null, false);
    }
}
