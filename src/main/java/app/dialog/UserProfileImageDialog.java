/*
 * Lets the user pick the camera or the gallery as the source of a profile image, forwards the
 * choice to MyPageActivity, and closes afterwards. show re-shows the dialog if it is already
 * visible and skips display while the activity is finishing.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.view.account.mypage.MyPageActivity;

public class UserProfileImageDialog extends Dialog implements View.OnClickListener {

    MyPageActivity activity;
    LinearLayout cameraButton;
    LinearLayout galleryButton;
    LinearLayout closeButton;

    public UserProfileImageDialog(MyPageActivity activity) {
        super(activity);

        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_userprofileimage);

        cameraButton = findViewById(R.id.dialog_userprofileimage_LL_Camera);
        closeButton = findViewById(R.id.dialog_userprofileimage_LL_Close);
        galleryButton = findViewById(R.id.dialog_userprofileimage_LL_Gallery);

        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
        // The back key may close the dialog; the close row does the same with an explicit dismiss.
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_userprofileimage_LL_Camera:
                // The activity request runs before dismiss, so it starts while this dialog is
                // still on screen.
                activity.requestCameraAccess();
                dismiss();
                break;
            case R.id.dialog_userprofileimage_LL_Gallery:
                activity.requestGalleryAccess();
                dismiss();
                break;
            case R.id.dialog_userprofileimage_LL_Close:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        try {
            // A repeated show first dismisses the visible dialog and then shows it again.
            if(isShowing()) {
                dismiss();
            }

            // Checked after that dismiss, so a finishing activity ends with the dialog closed.
            if(activity.isFinishing()) {
                return;
            }

            super.show();
        }catch (Exception e) {

        }
    }
}
