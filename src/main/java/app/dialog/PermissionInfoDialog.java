/*
 * Explains which permissions are about to be requested and reports the user's answer. The
 * constructor reveals one row per bit set in permissionType, widens the window to full width, and
 * routes the agree and reject buttons, plus a cancel from code, to the Callback. Neither answer
 * dismisses the dialog, so the callback owner must close it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torlevia.cmarc.R;

public class PermissionInfoDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener{

    Context context;
    TextView agreeView;
    TextView rejectView;

    Callback callback;

    public PermissionInfoDialog(Context context, int permissionType) {
        super(context);
        this.context = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_permissioninfo);

        agreeView = findViewById(R.id.dialog_permissioninfo_tv_Agree);
        rejectView = findViewById(R.id.dialog_permissioninfo_tv_Reject);

        // Bit 0x1 shows the camera row, 0x2 the GPS row and 0x4 the storage row; for example,
        // permissionType 5 shows camera and storage, and 0 changes no row, leaving each as the
        // layout defines it.
        if((permissionType & 0x1) == 1) {
            findViewById(R.id.dialog_permission_ll_Carmera).setVisibility(View.VISIBLE);
        }

        if((permissionType & 0x2) == 2) {
            findViewById(R.id.dialog_permission_ll_GPS).setVisibility(View.VISIBLE);
        }

        if((permissionType & 0x4) == 4) {
            findViewById(R.id.dialog_permission_ll_Storage).setVisibility(View.VISIBLE);
        }

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Since the back key and outside touches cannot cancel, this listener runs only when
        // cancel() is called, and it reports that as a rejection.
        setOnCancelListener(this);

        agreeView.setOnClickListener(this);
        rejectView.setOnClickListener(this);

        // Set after setContentView so the dialog spans the full window width while its height
        // follows the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(callback != null) {
            callback.onReject();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_permissioninfo_tv_Agree:
                if(callback != null) {
                    callback.onAgree();
                }
                break;
            case R.id.dialog_permissioninfo_tv_Reject:
                if(callback != null) {
                    callback.onReject();
                }
                break;
        }
    }

    @Override
    public void show() {
        try {
            // A context that is not an Activity throws on this cast, and the empty catch leaves
            // the dialog unshown.
            if(((Activity)context).isFinishing()) {
                return;
            }

            super.show();
        } catch (Exception e) {

        }
    }

    public interface Callback {
        void onAgree();

        void onReject();
    }
}
