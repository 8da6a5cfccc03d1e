/*
 * Saves the QR dialog's bitmap to the gallery through BitmapUtil under the file name given to
 * QrCodeDialog. The bitmap is read at click time, so it is null if encoding failed.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.torlevia.cmarc.util.BitmapUtil;

class SaveQrClickListener implements View.OnClickListener {

    final QrCodeDialog dialog;
    final Context context;
    final String text;

    SaveQrClickListener(QrCodeDialog dialog, Context context, String text) {
        this.dialog = dialog;
        this.context = context;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        BitmapUtil.saveBitmapToGallery(context, dialog.qrBitmap, text);
    }

}
