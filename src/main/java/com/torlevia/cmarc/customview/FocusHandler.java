/*
 * Hides the finder view's focusImage when a message whose what equals the view's markerCode
 * arrives, and ignores every other message.
 */
package com.torlevia.cmarc.customview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FocusHandler extends Handler {

    final QrCodeFinderView view;

    FocusHandler(QrCodeFinderView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == view.markerCode) {
            view.focusImage.setVisibility(View.GONE);
        }
    }
}
