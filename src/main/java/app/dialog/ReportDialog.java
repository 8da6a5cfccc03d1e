/*
 * Shows a failed detection's cropped image with the current user's login id and the detection
 * time, and lets the user either close the dialog or send a failure report through the owning
 * DetectFailedActivity. The decoded bitmap lives from construction until dismiss recycles it, and
 * both buttons end in dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.view.detect.failed.DetectFailedActivity;

import com.torlevia.cmarc.util.BitmapUtil;

public class ReportDialog extends Dialog {
    Bitmap detectBitmap;

    /**
     * Typed to the concrete activity because the send button calls its reportFailure.
     */
    DetectFailedActivity activity;
    ImageView imageView;
    TextView idView;
    TextView detectTimeView;
    TextView closeView;
    TextView sendReportView;

    /**
     * cropFile is the Base64 image read with BitmapUtil.decodeBase64Bitmap. getCurrentUser() is dereferenced
     * directly, so it must be non-null here.
     */
    public ReportDialog(DetectFailedActivity activity, String cropFile, String detectTime) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_report);

        detectBitmap = BitmapUtil.decodeBase64Bitmap(cropFile);
        imageView = findViewById(R.id.dialog_report_IV_DetectImage);
        idView = findViewById(R.id.dialog_report_TV_ID);
        detectTimeView = findViewById(R.id.dialog_report_TV_DetectTime);
        closeView = findViewById(R.id.dialog_report_TV_Close);
        sendReportView = findViewById(R.id.dialog_report_TV_SendReport);

        imageView.setImageBitmap(detectBitmap);
        idView.setText(AppController.getInstance().getCurrentUser().getLoginId());
        detectTimeView.setText(detectTime);
        setCanceledOnTouchOutside(false);
        // The back key may close the dialog; Dialog.cancel ends in dismiss, so the bitmap is
        // recycled on that path as well.
        setCancelable(true);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendReportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report is requested before dismiss recycles detectBitmap.
                activity.reportFailure();
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        detectBitmap.recycle();
        detectBitmap = null;
        super.dismiss();
    }

    @Override
    public void show() {
        try {
            // Reads isFinishing from the activity field, so no cast is needed here; the empty
            // catch still swallows any show failure.
            if(activity.isFinishing()) {
                return;
            }

            super.show();
        } catch (Exception e) {

        }
    }
}
