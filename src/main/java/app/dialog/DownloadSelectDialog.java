/*
 * Offers a non-cancelable choice between closing, rewriting and executing a download. Close
 * dismisses the dialog directly, while the rewrite and execute buttons only forward to the
 * Callback set through setCallback and leave dismissal to the caller; with no callback set, those
 * two buttons do nothing. show declines to display while the owning activity is finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torlevia.cmarc.R;

public class DownloadSelectDialog extends Dialog implements View.OnClickListener {
    Context context;
    TextView closeView;
    TextView rewriteView;
    TextView executeView;

    /**
     * Stays null until setCallback is called, and each click checks it before use.
     */
    Callback callback;

    public DownloadSelectDialog(Context context) {
        super(context);
        this.context = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_downloadselect);

        closeView = findViewById(R.id.dialog_downloadselect_tv_close);
        rewriteView = findViewById(R.id.dialog_downloadselect_tv_rewrite);
        executeView = findViewById(R.id.dialog_downloadselect_tv_excute);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        closeView.setOnClickListener(this);
        executeView.setOnClickListener(this);
        rewriteView.setOnClickListener(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // All three buttons share this listener, which the constructor registers on each and which
        // tells them apart by view id.
        switch (v.getId()) {
            case R.id.dialog_downloadselect_tv_close:
                dismiss();
                break;
            case R.id.dialog_downloadselect_tv_excute:
                if(callback != null) {
                    callback.onExecute();
                }
                break;
            case R.id.dialog_downloadselect_tv_rewrite:
                if(callback != null) {
                    callback.onRewrite();
                }
                break;
        }
    }

    @Override
    public void show() {
        // If the context is not an Activity, the cast throws and the empty catch leaves the dialog
        // unshown.
        try {
            if(((Activity)context).isFinishing()) {
                return;
            }

            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * Neither method is followed by a dismiss here, so the implementation decides whether the
     * dialog closes.
     */
    public interface Callback {
        void onRewrite();

        void onExecute();
    }
}
