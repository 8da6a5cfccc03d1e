/*
 * Button handler that closes its dialog and then scrolls the sign-in activity's scrollView to the
 * bottom with fullScroll(FOCUS_DOWN).
 */
package com.torlevia.cmarc.view.account.signin;

import android.content.DialogInterface;
import android.view.View;

class ScrollToBottomListener implements DialogInterface.OnClickListener {

    final SignInActivity activity;

    ScrollToBottomListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
