package com.torlevia.cmarc.view.detect.detect1g.all.contract;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive button of the WeChat install prompt: opens WeChat's store page and closes the dialog.
 */
class InstallWeChatClickListener implements DialogInterface.OnClickListener {
    private final DetectStickerPresenterImpl presenter;
    private final Context context;

    InstallWeChatClickListener(DetectStickerPresenterImpl presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No app on the device can open the store page.
        }
        dialog.dismiss();
    }
}
