/*
 * Shows a blocking, untitled progress dialog from the dialog_progress layout that neither the back
 * key nor outside touches can close, and that show skips while the owning activity is finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.torlevia.cmarc.R;

public class ProgressDialog extends Dialog {

    Context context;

    public ProgressDialog(Context context) {
        super(context);
        this.context = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        try {
            // Casting a non-Activity context throws, and the empty catch then leaves the dialog
            // hidden.
            if(((Activity)context).isFinishing()) {
                return;
            }

            super.show();
        } catch (Exception e) {

        }
    }

}
