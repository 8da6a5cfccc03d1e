/*
 * Reacts to the personal-information terms dialog on the sign-in screen. Declining shows a
 * required-prerequisites alert whose button logs out through PersonalDeclineListener. Agreeing
 * asks the activity's presenter to update the stored agreements.
 */
package com.torlevia.cmarc.view.account.signin;

import app.dialog.TermsDialog;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.User;

class PersonalDialogCallback implements TermsDialog.TermsListener{

    final SignInActivity activity;

    PersonalDialogCallback(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDisagree(TermsDialog.TermsType type) {
        activity.showAlertDialog(activity.getResources().getString(R.string.requiredPrerequisites), new PersonalDeclineListener(this), null, true);
    }

    @Override
    public void onAgree(TermsDialog.TermsType type) {
        // Only the second flag, personal information, is forced to Y; the manage, location and
        // marketing flags are passed through from the current user unchanged.
        activity.presenter.updateAgreements(activity, activity.personalTermsDialog, AppController.getInstance().getCurrentUser().getManageYn(), User.YESNO.Y,
                AppController.getInstance().getCurrentUser().getLocationYn(), AppController.getInstance().getCurrentUser().getMarketingYn());
    }
}
