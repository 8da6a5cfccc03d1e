/*
 * Clickable text span on the sign-in screen that opens a new personal-information TermsDialog,
 * passing false for both of its boolean flags.
 */
package com.torlevia.cmarc.view.account.signin;

import android.text.style.ClickableSpan;
import android.view.View;

import app.dialog.TermsDialog;

class PersonalTermsSpan extends ClickableSpan {

    final SignInActivity activity;

    PersonalTermsSpan(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new TermsDialog(activity, TermsDialog.TermsType.PERSONAL, false, false).show();
    }
}
