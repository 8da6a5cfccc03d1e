/*
 * Handles the server's answer to updateAgreements. On result code 200 it copies the four agreement
 * choices onto AppController's current user, saves that user through AccountPrefs and asks the
 * view to show the terms dialog it was given. A 403 shows the server message with DialogOkListener
 * on its button, which logs out and exits the app. Other codes show the message alone, a missing
 * body shows a generic error, and progress is hidden after every reply.
 */
package com.torlevia.cmarc.view.account.signin.presenter;

import android.content.Context;
import android.util.Log;

import app.dialog.TermsDialog;
import app.ui.base.presenter.BaseView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.util.AccountPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SignUpCallback implements Callback<BaseResponse> {
        /**
         * The choices are held here because the 200 reply is read only for its result code, and
         * these are the values written onto the user.
         */
        final User.YESNO agreeService;
        final User.YESNO agreePersonal;
        final User.YESNO agreeLocation;
        final User.YESNO agreeMarketing;
        final TermsDialog dialog;
        final Context context;
        final SignInPresenter presenter;

        SignUpCallback(SignInPresenter presenter, User.YESNO agreeService,
                       User.YESNO agreePersonal, User.YESNO agreeLocation, User.YESNO agreeMarketing,
                       Context context, TermsDialog dialog) {
            this.presenter = presenter;
            this.agreeService = agreeService;
            this.agreePersonal = agreePersonal;
            this.agreeLocation = agreeLocation;
            this.agreeMarketing = agreeMarketing;
            this.context = context;
            this.dialog = dialog;
        }

        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            if (response.body() != null && response.body().getResultCode() == 200) {
                // This edits the shared current-user object in place, so other readers of
                // AppController see the new flags.
                User user = AppController.getInstance().getCurrentUser();
                user.setManageYn(agreeService);
                user.setPersonalInfoYn(agreePersonal);
                user.setLocationYn(agreeLocation);
                user.setMarketingYn(agreeMarketing);

                AccountPrefs.saveUser(context, user);
                presenter.view.showDialog(dialog);
            } else {
                BaseView view = presenter.view;
                if (response.body() != null) {
                    if (response.body().getInvalidParameter() != null) {
                        Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                    }
                    if (response.body() != null && response.body().getResultCode() == 403) {
                        // Passing this lets DialogOkListener reach the context and presenter
                        // stored in these fields.
                        view.showAlertDialog(response.body().getResultMessage(context), new DialogOkListener(this), null, false);
                    } else {
                        view.showAlertDialog(response.body().getResultMessage(context), null, null, false);
                    }
                } else {
                    view.showAlertDialog(context.getResources().getString(R.string.errorUnknown), null, null, false);
                }
            }
            presenter.view.hideProgress();
        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
            presenter.view.hideProgress();
            // On a transport failure the user object is left unchanged and the terms dialog is not
            // shown.
            presenter.view.showAlertDialog(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
        }

    }
