package com.torlevia.cmarc.view.detect.detect2g.contract;

import android.app.Activity;
import android.content.Context;

import app.ui.detect.presenter.DetectPresenterImpl;

import com.torlevia.cmarc.util.AccessPolicy;
import com.torlevia.cmarc.util.LogManager;
import com.valdaza.cameramodule.rules.ScanResult;

/**
 * Accepts only allowed PACKAGE codes. Every other result shows an error.
 */
public class LabelPresenterImpl extends DetectPresenterImpl implements LabelPresenter {
    LabelView view;

    public LabelPresenterImpl(LabelView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void onScanResult(Activity activity, ScanResult result) {
        if (result.getId() == 1 && result.getFormat() == ScanResult.CodeType.PACKAGE
                && AccessPolicy.isAllowed(result.getSuffix())) {
            startDetect(activity, result, generation, step);
        } else {
            view.showDetectError();
        }
    }

    /**
     * Always logs with category 0. If both sendingEnabled and frontCamera are set, it shows an
     * error instead of opening the origin screen.
     */
    private void startDetect(Context context, ScanResult result, int generation, int step) {
        this.view.resetDetect();
        if (sendingEnabled && frontCamera) {
            this.view.showDetectError();
        } else {
            LogManager.resolveCountryAndLog(0, generation, step, true, result.getPrefix(), result.getSuffix(), lastLocation, context);
            this.view.openOriginScreen(result.getSuffix(), generation, step);
        }
    }

    @Override
    public void onPreviewFrame(Context context, byte[] data, int width, int height) {
        if (sendingEnabled && frontCamera) {
            this.view.showDetectError();
        } else {
            // Generation 2 and step 1 are passed as literal values here, not the fields, so this
            // call does not follow init(generation, step).
            LogManager.resolveCountryAndLog(0, 2, 1, false, 0, 0L, lastLocation, context);
            encodeFrame(context, data, width, height);
        }
    }
}
