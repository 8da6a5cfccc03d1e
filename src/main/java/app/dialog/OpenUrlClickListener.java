/*
 * Opens the QR dialog's url with a generic VIEW intent when the QR image is tapped.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenUrlClickListener implements View.OnClickListener {

    final QrCodeDialog dialog;
    final Context context;

    OpenUrlClickListener(QrCodeDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        try{
            // Strips a leading "Y|" again and writes the result back into the dialog's field; any
            // exception from parsing or starting the activity is swallowed.
            if(dialog.url.startsWith("Y|") == true)
                dialog.url = dialog.url.replaceFirst("Y\\|", "");
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(dialog.url));
            context.startActivity(intent);
        }catch (Exception e){
        }
    }

}
