/*
 * Clickable text span on the sign-in screen that opens a new service TermsDialog, passing false
 * for both of its boolean flags.
 */
package com.torlevia.cmarc.view.account.signin;

import android.text.style.ClickableSpan;
import android.view.View;

import app.dialog.TermsDialog;

class ServiceTermsSpan extends ClickableSpan {

    final SignInActivity activity;

    ServiceTermsSpan(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new TermsDialog(activity, TermsDialog.TermsType.SERVICE, false, false).show();
    }
}
