/*
 * Reacts to the service terms dialog on the sign-in screen. Declining shows a
 * required-prerequisites alert whose button logs out through ServiceDeclineListener. Agreeing asks
 * the activity's presenter to update the stored agreements.
 */
package com.torlevia.cmarc.view.account.signin;

import app.dialog.TermsDialog;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.User;

class ServiceDialogCallback implements TermsDialog.TermsListener{

    final SignInActivity activity;

    ServiceDialogCallback(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDisagree(TermsDialog.TermsType type) {
        activity.showAlertDialog(activity.getResources().getString(R.string.requiredPrerequisites), new ServiceDeclineListener(this), null, true);
    }

    @Override
    public void onAgree(TermsDialog.TermsType type) {
        // Only the first flag, service, is forced to Y; the personal-information, location and
        // marketing flags are passed through from the current user unchanged.
        activity.presenter.updateAgreements(activity, activity.serviceTermsDialog, User.YESNO.Y, AppController.getInstance().getCurrentUser().getPersonalInfoYn(),
                AppController.getInstance().getCurrentUser().getLocationYn(), AppController.getInstance().getCurrentUser().getMarketingYn());
    }
}
