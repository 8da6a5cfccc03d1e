/*
 * Clickable text span for the authority screen. When tapped, it opens a TermsDialog of the
 * personal type over the activity, passing false for both boolean flags.
 */
package com.torlevia.cmarc.view.autority;

import android.text.style.ClickableSpan;
import android.view.View;

import app.dialog.TermsDialog;

class PersonalTermsSpan extends ClickableSpan {

	final AuthorityActivity activity;

	PersonalTermsSpan(AuthorityActivity authorityActivity) {
		this.activity = authorityActivity;
	}

	@Override
	public void onClick(View v) {
		TermsDialog dialog = new TermsDialog(activity, TermsDialog.TermsType.PERSONAL, false, false);
		dialog.show();
	}
}
