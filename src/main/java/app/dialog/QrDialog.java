/*
 * Builds the QR bitmap once, in the constructor, and owns it until dismiss recycles it and clears
 * the field, after which the save handler does nothing. The content field is shared by the
 * constructor and the image tap handler, and the tap handler may strip the prefix from it again.
 * show declines to display while the owning activity is finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlevia.cmarc.R;

import com.torlevia.cmarc.util.BitmapUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Shows a QR code for qrCodeInfo without its "Y|" flag. Tapping the image opens that content as a URI, and save
 * writes the bitmap under name.
 */
public class QrDialog extends Dialog {
    Bitmap bitmap;
    String content;

    Context context;
    ImageView qrImageView;
    TextView closeView;
    TextView saveView;

    public QrDialog(Context context, String qrCodeInfo, String name) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_qr);

        qrImageView = findViewById(R.id.dialog_qr_IV_QRCode);
        closeView = findViewById(R.id.dialog_qr_TV_Close);
        saveView = findViewById(R.id.dialog_qr_TV_Save);

        setCanceledOnTouchOutside(false);
        // The back key may close this dialog; Dialog.cancel ends in dismiss, so the bitmap is
        // still recycled on that path.
        setCancelable(true);

        content = qrCodeInfo;
        // replaceFirst takes a regex, so the bar is escaped; only the first "Y|" goes, so
        // "Y|Y|abc" becomes "Y|abc", and that is what gets encoded.
        if(content.startsWith("Y|")) {
            content = content.replaceFirst("Y\\|", "");
        }

        // Null when encoding fails, which leaves the image view empty and makes save do nothing.
        bitmap = createQrBitmap(content);

        qrImageView.setImageBitmap(bitmap);


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap != null) {
                    BitmapUtil.saveBitmapToGallery(context,
                            bitmap, name);
                }
            }
        });

        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure to parse the content or start an activity for it, such as no app
                // handling the URI, is swallowed and the tap does nothing.
                try {
                    // Strips one more prefix from the shared field, so for "Y|Y|abc" the first tap
                    // opens "abc" while the image still encodes "Y|abc".
                    if (content.startsWith("Y|")) {
                        content = content.replaceFirst("Y\\|", "");
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(content));
                    context.startActivity(intent);
                }catch (Exception e) {

                }
            }
        });
    }

    public Bitmap createQrBitmap(String content) {
        QRCodeWriter writer = new QRCodeWriter();
        try {
            // Width and height come from the same dimension resource, giving a square code of that
            // pixel size.
            return BitmapUtil.bitMatrixToBitmap(writer.encode(content, BarcodeFormat.QR_CODE,
                    context.getResources().getDimensionPixelSize(R.dimen.basic_QRCodeSize),
                    context.getResources().getDimensionPixelSize(R.dimen.basic_QRCodeSize)));
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void dismiss() {
        // Recycling frees the pixels, and clearing the field makes the save handler's null check
        // skip the recycled bitmap.
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
        super.dismiss();
    }

    @Override
    public void show() {
        try {
            if(((Activity)context).isFinishing()) {
                return;
            }

            super.show();
        } catch (Exception e) {

        }
    }

}
