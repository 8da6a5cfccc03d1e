/*
 * Shown after a failed detection. It reads the captured image path, a combined date-time string,
 * the step and the generation from the intent. A report button appears only for a logged-in user
 * with a non-empty image path; it opens a ReportDialog. reportFailure sends the image, the static
 * location, the split date and time, and the generation through the presenter, and a successful
 * send hides the button. Every way of closing sets RESULT_OK once.
 */
package com.torlevia.cmarc.view.detect.failed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.dialog.ReportDialog;

import com.torlevia.cmarc.R;
import com.tencent.map.geolocation.TencentLocation;

import com.torlevia.cmarc.util.AccountPrefs;

import sendreport.ReportLocationPresenter;
import sendreport.ReportLocationPresenterImpl;
import sendreport.ReportView;

import app.base2.BaseActivity;

import base.BasePresenter;

public class DetectFailedActivity extends BaseActivity implements View.OnClickListener, ReportView {


    ReportLocationPresenter presenter;

    Button reportButton;
    /**
     * Set on the first close, so the back press and finish(View) cannot both finish the screen.
     */
    boolean hasFinished;
    String imagePath;
    RelativeLayout failedInfoLayout;
    /**
     * Derived from fullTime in initViews by removing the separators.
     */
    String date, time;
    String fullTime;
    /**
     * Static, so it keeps its value across instances. The scan sets it, when it has a fix, before
     * it opens this screen; it is cleared when the screen closes, so a later failure without a fix
     * is not reported with an earlier place.
     */
    public static TencentLocation location;
    /**
     * Both default to 0 when the extras are missing.
     */
    int step, generation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initViews, so it is in place before any enableViewDelayed call on this
        // screen.
        clickDelay = 1000;
        setContentView(R.layout.activity_detectfailed);
        setTitleText(R.string.FailedDetect_title);
        initBackButton();
        initViews();
        failedInfoLayout = (RelativeLayout) findViewById(R.id.activity_detectfailed_RL_FaieldInfo);
        presenter = new ReportLocationPresenterImpl(this);

        step = getIntent().getIntExtra("step", 0);
        generation = getIntent().getIntExtra("generation", 0);

        // The info layout cannot be tapped right after the screen opens; it is re-enabled after a
        // delay.
        disableView(failedInfoLayout);
        enableViewDelayed(failedInfoLayout);
    }

    private void initViews() {
        imagePath = getIntent().getStringExtra("img");
        fullTime = getIntent().getStringExtra("fulltime");
        // fullTime must be non-null and contain a space, or this line or the next throws. For
        // example, "yyyy-MM-dd HH:mm:ss" gives a date of yyyyMMdd and a time of HHmmss. Any parts
        // after the second are ignored.
        String[] times = fullTime.split(" ");
        date = times[0].replace("-", "");
        time = times[1].replace(":", "");
        reportButton = (Button) findViewById(R.id.activity_detectfailed_BT_Report);
        reportButton.setOnClickListener(this);
        // imagePath must be non-null here, because isEmpty is called on it directly.
        if (AccountPrefs.isLoggedIn() && !imagePath.isEmpty()) reportButton.setVisibility(View.VISIBLE);
        else reportButton.setVisibility(View.GONE);

    }

    /**
     * Both entry points are synchronized and go through finishWithResult, so the hasFinished check
     * and set happen on one thread at a time.
     */
    @Override
    public synchronized void finish(View view) {
        finishWithResult();
    }

    @Override
    public synchronized void onBackPressed() {
        finishWithResult();
    }

    /**
     * For example, a back press followed by finish(View): the second call sees hasFinished set and
     * neither sets the result nor finishes again.
     */
    private void finishWithResult() {
        if (!hasFinished) {
            hasFinished = true;
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        disableView(v);
        if (v.getId() == R.id.activity_detectfailed_BT_Report) {
            ReportDialog pictureDialog = new ReportDialog(this, imagePath, fullTime);
            // The window attributes are changed after the dialog is built but before it is shown,
            // so it opens full width with content height.
            WindowManager.LayoutParams layoutParams = pictureDialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            pictureDialog.getWindow().setAttributes(layoutParams);
            pictureDialog.show();
        }
        enableViewDelayed(v);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onSendSuccess() {
        reportButton.setVisibility(View.GONE);
    }

    public void reportFailure() {
        // Uses the static location, which is null when the scan had no fix.
        presenter.reportLocation(this, imagePath, location, date, time, generation);
    }

    @Override
    protected void onDestroy() {
        System.gc();
        // The location is cleared only when the activity is really finishing, not when it is
        // destroyed to be recreated, so a recreated screen still reports with the same place.
        if (isFinishing()) location = null;
        super.onDestroy();
    }
}
