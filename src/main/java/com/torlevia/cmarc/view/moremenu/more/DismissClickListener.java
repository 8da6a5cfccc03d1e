/*
 * Dialog click handler that dismisses the dialog whichever button was pressed, since which is
 * ignored. It holds a reference to its MoreActivity.
 */
package com.torlevia.cmarc.view.moremenu.more;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    DismissClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
