/*
 * Dialog button handler that shows the presenter's detection error through its package-private
 * view field, then dismisses the dialog.
 */
package com.torlevia.cmarc.view.detect.detect1g.all.contract;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    private final DetectStickerPresenterImpl presenter;

    DismissClickListener(DetectStickerPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.view.showDetectError();
        dialog.dismiss();
    }
}
