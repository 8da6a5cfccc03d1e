/*
 * First-generation sticker scanning screen built on DetectActivity. It creates its presenter, sets
 * generation 1, step 3 and detect mode 51, and on each resume loads camera parameters from
 * SettingsLoader's 1G compatibility settings. If those settings are missing, it closes.
 * DetectQRStickerActivity extends it and overrides the step and detect mode after this onCreate
 * runs.
 */
package com.torlevia.cmarc.view.detect.detect1g.all;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torlevia.cmarc.view.detect.detect1g.all.contract.DetectStickerPresenter;
import com.torlevia.cmarc.view.detect.detect1g.all.contract.DetectStickerPresenterImpl;
import com.torlevia.cmarc.view.detect.detect1g.all.contract.DetectStickerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.view.detect.guide.sticker.GuideStickerActivity;

import detect.ui.DetectActivity;

import app.camera.SettingsLoader;

public class DetectStickerActivity extends DetectActivity implements DetectStickerView {

    /**
     * Protected so that subclasses can reach it. It is created only when still null.
     */
    protected DetectStickerPresenterImpl presenter;

    @Override
    public DetectStickerPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so getPresenter already returns it while the base class
        // initializes.
        if(presenter == null)
            presenter = new DetectStickerPresenterImpl(this);
        super.onCreate(savedInstanceState);
        setTitleText(R.string.DetectSticker_title);
        // Set after super.onCreate and passed to presenter.init. A subclass that changes step
        // afterwards does not affect this init call.
        step = 3;
        generation = 1;
        presenter.init(generation, step);
        cameraView.setSelectedDetectMode(51);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike the 2G label screen, this screen stops the finder progress on resume.
        finderView.stopProgress();

        // Without 1G settings the camera cannot be configured, so the screen shows a toast and
        // closes.
        if (SettingsLoader.getInstance().getCompatibility1G() == null) {
            Toast.makeText(this, "initError", Toast.LENGTH_SHORT).show();
            finish();
        } else
            cameraView.setCameraParamater(SettingsLoader.getInstance().getCompatibility1G());
    }

    @Override
    protected void onPause() {
        super.onPause();
        finderView.stopProgress();
        // Camera views are removed on every pause, and the camera is configured again on resume.
        cameraView.removeCameraViews();
    }

    @Override
    protected void onGuideClicked() {
        startActivity(new Intent(this, GuideStickerActivity.class));
    }


}
