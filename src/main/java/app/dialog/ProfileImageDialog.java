/*
 * A title-less popup for MyPageActivity that offers camera, gallery or close. Picking camera or
 * gallery calls the activity's matching request method and then closes the popup. The dialog keeps
 * a reference to the activity so that the clicks can call back into it.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.view.account.mypage.MyPageActivity;

public class ProfileImageDialog extends Dialog implements View.OnClickListener {

	MyPageActivity activity;
	LinearLayout cameraButton, galleryButton, closeButton;


	public ProfileImageDialog(MyPageActivity activity) {
		super(activity);
		this.activity = activity;
		// Android requires window features to be requested before setContentView, so this must
		// stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the layout's own shape and corners show instead of
		// the default dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.dialog_userprofileimage);

		cameraButton = findViewById(R.id.dialog_userprofileimage_LL_Camera);
		closeButton = findViewById(R.id.dialog_userprofileimage_LL_Close);
		galleryButton = findViewById(R.id.dialog_userprofileimage_LL_Gallery);

		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		// Taps outside the dialog are ignored, but the back key still cancels it.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
	}

	@Override
	public void show() {
		// Any showing instance is dismissed first, and the dialog is shown only while the activity
		// is not finishing. Any exception is swallowed, so a failed show does nothing.
		try {
			if (isShowing())
				dismiss();
			if (!activity.isFinishing())
				super.show();
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_userprofileimage_LL_Camera:
				activity.requestCameraAccess();
				break;
			case R.id.dialog_userprofileimage_LL_Gallery:
				activity.requestGalleryAccess();
				break;
            // Close has already dismissed the dialog, so it returns early; ids not handled here
            // return without dismissing.
            case R.id.dialog_userprofileimage_LL_Close:
                dismiss();
                return;
            default:
                return;
        }
        // Reached only after the camera or gallery request has been passed to the activity.
        dismiss();
	}
}
