/*
 * Handles the reply to a consent save. On result code 200 it writes the four accepted choices onto
 * the User cached in AppController, persists that user, and shows a success alert that closes the
 * screen. A 403 alert logs out and closes the screen; other errors show a message with no
 * listener, leaving the screen open.
 */
package com.torlevia.cmarc.view.account.terms.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.util.AccountPrefs;

import app.ui.base.presenter.BaseView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TermsSaveCallback implements Callback<BaseResponse> {
    final TermsPresenterImpl presenter;
    /**
     * The choices that were sent, held until the reply, since the cached user is changed only on
     * success.
     */
    final User.YESNO operation, userInfo, location, marketing;
    final Context context;
    TermsSaveCallback(TermsPresenterImpl presenter, User.YESNO operation, User.YESNO userInfo,
                      User.YESNO location, User.YESNO marketing,
                      Context context) {
        this.presenter = presenter;
        this.operation = operation;
        this.userInfo = userInfo;
        this.location = location;
        this.marketing = marketing;
        this.context = context;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        String message;
        DialogInterface.OnClickListener listener;
        BaseView alertDisplayView;
        if (response.body() != null && response.body().getResultCode() == 200) {
            /*
             ** Save Update Terms
             */
            User user = AppController.getInstance().getCurrentUser();
            // The cached User object itself is changed, so later reads from AppController see the
            // new values even before AccountPrefs.saveUser runs.
            user.setManageYn(operation);
            user.setPersonalInfoYn(userInfo);
            user.setLocationYn(location);
            user.setMarketingYn(marketing);
            AccountPrefs.saveUser(context, user);
            message = context.getResources().getString(R.string.successSave);
            listener = new TermsSuccessListener(this);
            alertDisplayView = presenter.view;
        } else {
            if (response.body() != null) {
                if (response.body().getInvalidParameter() != null)
                    Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                alertDisplayView = presenter.view;
                if (response.body() != null && response.body().getResultCode() == 403) {
                    message = response.body().getResultMessage(context);
                    listener = new TermsClearListener(this);
                } else {
                    message = response.body().getResultMessage(context);
                    listener = null;
                }
            } else {
                // A null body, which Retrofit gives for non-2xx statuses, falls back to the
                // unknown-error text.
                message = context.getString(R.string.errorUnknown);
                listener = null;
                alertDisplayView = presenter.view;
            }
        }
        alertDisplayView.showAlertDialog(message, listener, null, false);
        // Every reply branch reaches this, so the progress shown by saveTerms is hidden after the
        // alert appears.
        presenter.view.hideProgress();
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        // On a transport failure the cached user is left unchanged.
        presenter.view.hideProgress();
        presenter.view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer),
                null, null, false);
    }
}
