/*
 * Base screen for the app's activities. It keeps at most one loading dialog and one alert dialog
 * per activity, and adds itself to AppController's activity list for as long as it lives. On each
 * resume it asks the presenter from createPresenter to load app info and sequence info, until
 * AppController reports them loaded or a subclass flag turns a request off. It also matches the
 * back controls to the "lefthand" setting and supplies the BaseView callbacks that presenters
 * drive.
 */
package app.ui.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.dialog.LoadingDialog;
import app.ui.base.presenter.BaseView;
import app.ui.base.presenter.VersionChecker;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * Public so other classes of a screen, such as the GPS check, can see whether a dialog is
     * already showing. Null whenever no dialog is held.
     */
    public AlertDialog alertDialog;
    private LoadingDialog progressDialog;

    /**
     * A subclass sets this to stop onResume from calling loadAppInfo.
     */
    protected boolean userChecked;
    /**
     * A subclass sets this to stop onResume from calling checkVersion.
     */
    protected boolean appInfoChecked;
    protected TextView rightBackText;
    protected ImageView backImage;

    /**
     * Delay in milliseconds that enableViewDelayed waits before re-enabling a view.
     */
    protected int delayMillis = 100;

    /**
     * Can be called repeatedly: the field is cleared after dismissing, and any exception from
     * dismiss is swallowed.
     */
    public void dismissAlertDialog() {
        try {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Supplies the presenter that onResume uses for the app info and version requests.
     */
    protected abstract VersionChecker createPresenter();

    /**
     * When the "lefthand" setting is true, the left back icon shows and the right back text hides;
     * otherwise the reverse. Does nothing if the layout lacks either view.
     */
    protected void updateBackButton() {
        backImage =  findViewById(R.id.IV_Back);
        rightBackText =  findViewById(R.id.TV_RightBack);
        if (backImage != null && rightBackText != null) {
            if (getSharedPreferences("settings", MODE_PRIVATE).getBoolean("lefthand", false)) {
                rightBackText.setVisibility(View.GONE);
                backImage.setVisibility(View.VISIBLE);
            } else {
                rightBackText.setVisibility(View.VISIBLE);
                backImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showProgress() {
        try {
            // Any earlier dialog is dismissed first, so only one LoadingDialog reference is held
            // and none is left orphaned.
            hideProgress();
            progressDialog = new LoadingDialog(this);
            // A finishing activity still creates the dialog object but never shows it.
            if (!isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Pairs with enableViewDelayed, which restores both flags after delayMillis.
     */
    protected void disableView(View view) {
        view.setClickable(false);
        view.setEnabled(false);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds one of three layouts. With no listeners, there is a single confirm button that only
     * closes. With only a confirm listener, there is one button, plus a closing cancel button when
     * doubleButton is true. Otherwise both buttons use the given listeners. Every variant is
     * non-cancelable, so the user must press a button. Example: confirm set, cancel null and
     * doubleButton false gives one confirm button.
     */
    @Override
    public void showAlertDialog(String text, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener, boolean doubleButton) {
        try {
            // Any previous dialog is closed first, so alertDialog always refers to the newest one.
            dismissAlertDialog();
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (confirmListener == null && cancelListener == null) {
                builder.setMessage(text);
                builder.setCancelable(false);
                confirmListener = new DismissListener(this);
                builder.setPositiveButton(getResources().getString(R.string.confirm), confirmListener);
            }
            else if (confirmListener != null && cancelListener == null) {
                if (doubleButton) {
                    builder.setMessage(text);
                    builder.setCancelable(false);
                    builder.setPositiveButton(getResources().getString(R.string.confirm), confirmListener);
                    builder.setNegativeButton(getResources().getString(R.string.cancel), new CancelListener(this));
                }
                else {
                    builder.setMessage(text);
                    builder.setCancelable(false);
                    builder.setPositiveButton(getResources().getString(R.string.confirm), confirmListener);
                }
            }
            else {
                // This branch is also reached when only cancelListener is given; the confirm
                // button then gets a null listener.
                builder.setMessage(text);
                builder.setCancelable(false);
                builder.setPositiveButton(getResources().getString(R.string.confirm), confirmListener);
                builder.setNegativeButton(getResources().getString(R.string.cancel), cancelListener);
            }
            // When the activity is finishing, nothing is shown and alertDialog stays null from the
            // earlier dismiss.
            if (!isFinishing()) {
                alertDialog = builder.create();
                alertDialog.show();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onAppInfoLoaded() {

    }

    protected void enableViewDelayed(View view) {
        // Posted on the view itself, so it runs on the UI thread after delayMillis (100 by
        // default).
        view.postDelayed(new EnableViewTask(this, view), delayMillis);
    }

    @Override
    public void showUpdateRequired() {
        // Shows a single confirm button wired to UpdateConfirmListener; passing false for
        // doubleButton means there is no cancel button.
        String message = getResources().getString(R.string.needToUpdate);
        showAlertDialog(message, new UpdateConfirmListener(this), null, false);
    }

    @Override
    public void exitApp() {
        finish();
    }

    @Override
    public void hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes a View so it can be bound as a click handler; the view itself is ignored.
     */
    public void finish(View view) {
        finish();
    }

    public void setTitleRes(int resId) {
        // Expects the layout to contain TV_Title.
        TextView textView =  findViewById(R.id.TV_Title);
        textView.setText(getResources().getString(resId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to the shared list; onDestroy removes it again.
        AppController.activityList.add(this);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed before super.onDestroy, so neither outlives the activity window.
        hideProgress();
        dismissAlertDialog();
        AppController.activityList.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the checks, so AppController points at this activity while the requests are
        // made.
        AppController.getInstance().setCurrentActivity(this);
        // Both requests repeat on every resume until AppController reports the data loaded or the
        // subclass flag is set. Each call uses a fresh createPresenter result.
        if (!userChecked && !AppController.getInstance().isAppInfoLoaded()) {
            createPresenter().loadAppInfo(this);
        }
        if (!appInfoChecked && !AppController.getInstance().isSeqInfoLoaded()) {
            createPresenter().checkVersion(this);
        }
    }
}
