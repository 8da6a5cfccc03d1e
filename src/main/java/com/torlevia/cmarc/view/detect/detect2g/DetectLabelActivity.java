/*
 * Second-generation label scanning screen built on DetectActivity. It sets the finder to label
 * mode, generation 2, step 1, detect mode 8 and a scan time of 15 * 1000. On each resume it starts
 * the finder progress and loads camera parameters from SettingsLoader's 2G compatibility settings,
 * closing if they are missing. On pause it stops the progress and removes the camera views.
 */
package com.torlevia.cmarc.view.detect.detect2g;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.view.detect.guide.label.GuideLabelActivity;

import com.torlevia.cmarc.view.detect.detect2g.contract.LabelPresenter;
import com.torlevia.cmarc.view.detect.detect2g.contract.LabelPresenterImpl;
import com.torlevia.cmarc.view.detect.detect2g.contract.LabelView;

import detect.ui.DetectActivity;

import app.camera.SettingsLoader;

public class DetectLabelActivity extends DetectActivity implements LabelView {

    LabelPresenter presenter;

    @Override
    public LabelPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so getPresenter returns it while the base class
        // initializes.
        presenter = new LabelPresenterImpl(this);
        super.onCreate(savedInstanceState);
        setTitleText(R.string.DetectLabel_title);
        // Called after super.onCreate, once the base class has set up the finder.
        getFinderView().setLabel(true);
        generation = 2;
        step = 1;
        presenter.init(generation, step);
        cameraView.setSelectedDetectMode(8);
        finderView.setScanTime(15 * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The progress is started before the settings check, so it also starts on a resume that
        // then closes the screen.
        finderView.startProgress();
        // Without 2G settings the camera cannot be configured, so the screen shows a toast and
        // closes.
        if (SettingsLoader.getInstance().getCompatibility2G() == null) {
            Toast.makeText(this, "initError", Toast.LENGTH_SHORT).show();
            finish();
        } else
            cameraView.setCameraParamater(SettingsLoader.getInstance().getCompatibility2G());
    }

    @Override
    protected void onPause() {
        super.onPause();
        finderView.stopProgress();
        cameraView.removeCameraViews();
    }

    @Override
    protected void onGuideClicked() {
        startActivity(new Intent(this, GuideLabelActivity.class));
    }
}
