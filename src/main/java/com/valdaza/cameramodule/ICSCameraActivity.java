/*
 * Camera scanning screen. onCreate finishes at once if settings are not loaded or camera
 * permission is missing; otherwise it reads the intent extras and configures ICSCameraView and the
 * preview overlay. Detection results arrive in onDetected: id 2 starts the countdown or resumes
 * scanning, and id 1 resets the countdown, shows the suffix and vibrates. When the overlay's
 * countdown runs out, onTimerFinish ends the screen with result code 400. onPause and onResume
 * stop and restart the camera; the cameraView null checks cover the early-finish case.
 */
package com.valdaza.cameramodule;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.CameraIds;
import app.camera.DrawableIds;
import app.camera.LayoutIds;
import app.camera.PermissionHelper;
import app.camera.SettingsLoader;
import com.valdaza.cameramodule.rules.ScanResult;

public class ICSCameraActivity extends AppCompatActivity implements ICSCameraView.DetectListener, ICSCameraPreviewVIew.TimerFinishListener, View.OnClickListener {

    public enum DetectMode {
        STICKER, PACKAGE
    }

    public DetectMode detectMode;
    /**
     * Defaults to 8 and is passed straight to cameraView.setSelectedDetectMode.
     */
    public int detectTarget;
    public ImageView closeButton;
    public ImageView flashButton;
    public boolean flashOn;
    public ICSCameraView cameraView;
    public ICSCameraPreviewVIew previewView;
    public TextView timeText;
    public boolean analyzing = false;
    public CheckBox showImageCheck;

    public ImageView resultImage;
    /**
     * Countdown length in milliseconds, handed to the overlay; -1 means no countdown.
     */
    public int scanTime;
    /**
     * Called by the show-image checkbox; it only forwards the checked state to setAnalyzing.
     */
    public static void onShowImageChanged(final ICSCameraActivity self, final Boolean show) {
        self.setAnalyzing(show);
    }

    private boolean checkCameraPermission() {
        String errMessage;
        // A failed settings load is reported ahead of the permission check. permissions is
        // initialised at construction, before onCreate runs, even though it is declared at the end
        // of the class.
        if(!SettingsLoader.getInstance().isLoaded()) {
            errMessage = "Failed to initialize";
        }
        else if (PermissionHelper.ensurePermissions(this, permissions)) {
            return true;
        }
        else {
            errMessage = "Missing Camera Permssion";
        }

        Toast.makeText(this, errMessage, Toast.LENGTH_SHORT).show();
        Log.e("ICSCameraActivity", errMessage);

        // Finishing here leaves every view field null, which is why onPause, onResume and
        // setAnalyzing test cameraView before use.
        finish();
        return false;
    }

    private void initCameraViews() {
        previewView = findViewById(CameraIds.previewView);

        cameraView = findViewById(CameraIds.cameraView);
        cameraView.setSelectedDetectMode(detectTarget);
        cameraView.setStartFlash(flashOn);
        cameraView.setCameraParamater(SettingsLoader.getInstance().getCompatibility1G());
        cameraView.setDetectListener(this);

        previewView.setPreviewMode(detectMode);
        previewView.setTImerFinishListener(this);
        previewView.setScanTime(scanTime);
    }

    private void setAnalyzing(Boolean enable){
        if(cameraView == null) return;
        // Turning analysis on also shows resultImage, where onDetected puts result bitmaps;
        // turning it off hides it.
        if(enable) {
            analyzing = true;
            cameraView.setAnalyzMode(true);
            resultImage.setVisibility(View.VISIBLE);
        }else {
            analyzing = false;
            cameraView.setAnalyzMode(false);
            resultImage.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {
        detectMode = (DetectMode) getIntent().getSerializableExtra("detectMode");
        // A missing mode defaults to PACKAGE. That mode draws the crosshair, uses the 2G
        // compatibility parameters and auto-starts the countdown.
        if(detectMode == null) {
            detectMode = DetectMode.PACKAGE;
        }

        // Defaults when an extra is absent: target 8, flash on, and scanTime -1, which disables
        // the countdown.
        detectTarget = getIntent().getIntExtra("detectTarget", 8);
        flashOn = getIntent().getBooleanExtra("startFlash", true);
        scanTime = getIntent().getIntExtra("scanTime", -1);
    }

    private void updateFlashUi() {
        // Updates the icon, the start-flash setting and the live flash together, so all three stay
        // in step.
        flashButton.setImageResource(flashOn ? DrawableIds.flashOn : DrawableIds.flashOff);
        cameraView.setStartFlash(flashOn);
        cameraView.setFlash(flashOn);
    }

    @Override
    public void onTimerFinish() {
        // 400 is the result code the caller receives when the countdown expires without an id 1
        // result.
        setResult(400);
        finish();
    }

    @Override public void onDetected(ScanResult result) {
        // Id 2 with a countdown only starts it, and startProgress does nothing if one is already
        // running. Without a countdown, scanning restarts directly.
        if(result.getId() == 2) {
            if(scanTime != -1) {
                previewView.startProgress();
            }else {
                cameraView.startScan();
            }

            if(showImageCheck.isChecked() && result.getBitmap()!=null) {
                resultImage.setImageBitmap(result.getBitmap());
            }
        }
        else {
            if(result.getId() == 1){
                // Stopping and then starting resets the countdown to zero, so each id 1 result
                // grants a full new scanTime.
                previewView.stopProgress();
                if(scanTime != -1) {
                    previewView.startProgress();
                }

                // The suffix is shown as a plain decimal number.
                timeText.setText(Long.toString(result.getSuffix()));

                if(showImageCheck.isChecked() && result.getBitmap()!=null) {
                    resultImage.setImageBitmap(result.getBitmap());
                }

                Vibrator vibrator = (Vibrator) getApplication().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(200);

            }
            // Reached for every id other than 2, so scanning continues after id 1 and after
            // unknown ids alike.
            cameraView.startScan();
        }
    }

    @Override public void onClick(View view) {
        // Views are matched by id; a click on any other view does nothing.
        if(view.getId() == flashButton.getId()) {
            flashOn = !flashOn;
            updateFlashUi();
        }
        else if(view.getId() == closeButton.getId()) {
            finish();
        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!checkCameraPermission()) {
            return;
        }

        setContentView(LayoutIds.cameraActivity);

        closeButton = findViewById(CameraIds.closeButton);
        flashButton = findViewById(CameraIds.flashButton);

        // Must run before initCameraViews, which reads detectMode, detectTarget, flashOn and
        // scanTime.
        readIntentExtras();
        initCameraViews();

        closeButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        // Found after the listeners are set, but before any detection callback or checkbox change
        // that uses them.
        this.timeText = (TextView)findViewById(CameraIds.timeText);
        this.resultImage = (ImageView)findViewById(CameraIds.resultImage);

        showImageCheck = findViewById(CameraIds.showImageCheck);
        showImageCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onShowImageChanged(ICSCameraActivity.this, b);
            }
        });
    }

    @Override
    public void onPause() {
        if(cameraView != null) {
            // Turns the flash off and stops scanning and the countdown before the camera views are
            // removed.
            cameraView.setFlash(false);
            cameraView.stopScan();
            previewView.stopProgress();
            cameraView.removeCameraViews();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(cameraView != null) {
            // The camera is rebuilt because onPause removed its views.
            cameraView.restartCamera();
            cameraView.startScan();

            // These parameters replace the 1G ones set in initCameraViews: PACKAGE uses 2G and
            // STICKER uses 1G.
            if(detectMode == DetectMode.PACKAGE) {
                cameraView.setCameraParamater(SettingsLoader.getInstance().getCompatibility2G());
            }else {
                cameraView.setCameraParamater(SettingsLoader.getInstance().getCompatibility1G());
            }

            // Only PACKAGE mode with a scanTime restarts the countdown here; STICKER mode waits
            // for onDetected.
            if(detectMode == DetectMode.PACKAGE && scanTime != -1){
                previewView.startProgress();
            }

            // Restores the user's flash choice, which onPause had switched off.
            updateFlashUi();
        }
    }
    public String[] permissions = new String[] {
            Manifest.permission.CAMERA
    };
}
