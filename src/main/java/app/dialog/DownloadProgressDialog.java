/*
 * Shows a blocking, untitled download dialog from the dialog_download layout, whose bar and text
 * the caller updates through setMessage and updateProgress. show skips display while the owning
 * activity is finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlevia.cmarc.R;

public class DownloadProgressDialog extends Dialog {

    Context context;
    TextView messageView;
    ProgressBar progressBar;
    TextView percentView;

    public DownloadProgressDialog(Context context) {
        super(context);
        this.context = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_download);

        progressBar = findViewById(R.id.dialog_download_pb_progress);
        messageView = findViewById(R.id.dialog_download_tv_message);
        percentView = findViewById(R.id.dialog_download_tv_percent);
        // Neither outside touches nor the back key close the dialog, so only a dismiss from code
        // ends it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * For example, 40 sets the bar to 40 and the message text to "40/100", replacing any text set
     * earlier through setMessage.
     */
    public void updateProgress(int percent) {
        progressBar.setProgress(percent);
        messageView.setText(percent + "/100");
    }

    @Override
    public void show() {
        // A context that is not an Activity makes this cast throw, and the empty catch then leaves
        // the dialog hidden, as it does for any other show failure.
        try {
            if(((Activity)context).isFinishing()) {
                return;
            }
            super.show();
        } catch (Exception e) {

        }
    }
}
