/*
 * Abstract base activity that gives every screen the BaseView toast and dialog helpers and ties it
 * into AppController's lifecycle bookkeeping. onCreate adds the activity to
 * AppController.activities. onDestroy first dismisses any open progress or alert dialog and then
 * removes the activity, so no dialog outlives its window. On every resume the activity hands
 * itself to AppController as navigator. Unless the flags or AppController state rule it out, it
 * also asks the subclass's presenter to check the server and updates. The alert and progress
 * helpers each track one dialog and dismiss the tracked one before creating a replacement.
 */
package app.base2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;

import base.BasePresenter;
import base.BaseView;
import app.dialog.ProgressDialog;

/**
 * Subclasses must supply getPresenter, because onResume calls it whenever a server or update check
 * is still pending.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * This class only reads serverChecked and updateChecked; while they stay false, every onResume
     * repeats the matching check.
     */
    protected boolean serverChecked;
    protected boolean updateChecked;
    /**
     * Delay in milliseconds that enableViewDelayed waits before re-enabling a view; at 100, taps
     * within 100 ms of disableView are ignored.
     */
    protected int clickDelay = 100;
    protected ImageView backButton;
    protected TextView rightBackText;
    protected AlertDialog alertDialog;
    /**
     * Touched only through showProgressDialog and dismissProgressDialog, which keep at most one
     * instance referenced.
     */
    private ProgressDialog progressDialog;

    /**
     * Empty default so subclasses only override it when an empty result needs handling.
     */
    @Override
    public void onEmptyResult() {

    }
    @Override
    public void showToast(String message) {
        Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes a positive listener, a null negative listener and showCancelBtn false, so
     * showConfirmDialog builds a non-cancelable dialog with only a confirm button. Confirming
     * opens the store page for this package and then calls AppController.finishAll().
     */
    @Override
    public void showUpdateDialog(){
        showConfirmDialog(getResources().getString(R.string.needToUpdate), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
                AppController.finishAll();
            }
        }, null, false);
    }

    @Override
    public void exitActivity() {
        finish();
    }

    /**
     * Chooses a button layout from which listeners are null. Both null gives a lone confirm that
     * just dismisses. A positive listener with showCancelBtn false gives confirm only, and with it
     * true adds a cancel that dismisses. Any non-null negative listener falls to the last branch,
     * which wires both listeners as given. Every variant is non-cancelable, so a button must be
     * pressed.
     */
    @Override
    public void showConfirmDialog(String text, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, boolean showCancelBtn) {
        try{
            // Clears the previous dialog first so alertDialog only ever references the latest one.
            dismissAlertDialog();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            if(negativeListener == null && positiveListener == null){
                builder.setMessage(text).setCancelable(false).setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }else if(negativeListener == null && positiveListener != null && !showCancelBtn){
                builder.setMessage(text).setCancelable(false).setPositiveButton(getResources().getString(R.string.confirm), positiveListener);
            }else if(negativeListener == null && positiveListener != null && showCancelBtn){
                builder.setMessage(text).setCancelable(false).setPositiveButton(getResources().getString(R.string.confirm), positiveListener).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }else{
                builder.setMessage(text).setCancelable(false).setPositiveButton(getResources().getString(R.string.confirm), positiveListener).setNegativeButton(getResources().getString(R.string.cancel), negativeListener);
            }

            // A dialog shown on a finishing activity can fail for lack of a window, so in that
            // case none is created and alertDialog stays null.
            if(!isFinishing()){
                alertDialog = builder.create();
                alertDialog.show();
            }
        }catch (Exception e){

        }
    }

    /**
     * Safe to call repeatedly: the field is nulled after dismissing, so later calls do nothing,
     * and an exception from dismiss is ignored.
     */
    public void dismissAlertDialog(){
        try{
            if(alertDialog != null){
                alertDialog.dismiss();
                alertDialog = null;
            }
        }catch (Exception e){

        }
    }

    /**
     * Has the View-parameter signature that an XML android:onClick attribute needs, so layouts can
     * bind a back control straight to finish.
     */
    public void finish(View view){
        finish();
    }

    protected abstract BasePresenter getPresenter();

    /**
     * Call after the layout is set. Nothing changes unless both IV_Back and TV_RightBack exist.
     * The "lefthand" flag in the private "settings" preferences shows the image back button; the
     * default false shows the right-side text instead.
     */
    protected void initBackButton(){
        backButton = (ImageView) findViewById(R.id.IV_Back);
        rightBackText = (TextView) findViewById(R.id.TV_RightBack);

        if(backButton != null && rightBackText != null){
            SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
            boolean lefthand = settings.getBoolean("lefthand", false);

            if(lefthand){
                rightBackText.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
            }else{
                rightBackText.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Assumes the current layout contains TV_Title; without it the cast result is null and setText
     * throws.
     */
    public void setTitleText(int resId){
        ((TextView)findViewById(R.id.TV_Title)).setText(getResources().getString(resId));
    }

    /**
     * Paired with enableViewDelayed to debounce clicks: disable the view when it is tapped, then
     * schedule re-enabling.
     */
    protected void disableView(View v){
        v.setClickable(false);
        v.setEnabled(false);
    }

    protected void enableViewDelayed(final View v){
        // The re-enable runs on the view's own queue after clickDelay ms, so changing clickDelay
        // affects only later calls.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
                v.setEnabled(true);
            }
        }, clickDelay);
    }

    @Override
    public void dismissProgressDialog(){
        try{
            if(progressDialog != null){
                progressDialog.dismiss();
                progressDialog = null;
            }
        }catch (Exception e){

        }
    }

    /**
     * A new dialog is always created and stored, but it is only shown while the activity is not
     * finishing; a stored unshown dialog is still dismissed later.
     */
    @Override
    public void showProgressDialog(){
        try{
            dismissProgressDialog();

            progressDialog = new ProgressDialog(this);

            if(!isFinishing()){
                progressDialog.show();
            }
        }catch (Exception e){

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppController.activities.add(this);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super.onDestroy, while the window still exists.
        dismissProgressDialog();
        dismissAlertDialog();
        AppController.activities.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called on every resume, so AppController's navigator is always the most recently resumed
        // activity.
        AppController.getInstance().setNavigator(this);

        // The server check is skipped while AppController reports loading.
        if(!serverChecked && !AppController.getInstance().isLoading()){
            getPresenter().checkServer(this);
        }

        // The update check runs only while AppController reports data as not ready.
        if(!updateChecked && !AppController.getInstance().isDataReady()){
            getPresenter().checkUpdate(this);
        }
    }
}
