/*
 * Variant of the sticker scanner that reads either QR codes or barcodes, chosen by the
 * "detectMode" extra. It reuses the parent's lifecycle but adds its own presenter, which receives
 * generation 1, step 2, the mode and "versionSeq". A child result with code 200 or 400 is passed
 * back up as RESULT_OK.
 */
package com.torlevia.cmarc.view.detect.detect1g.qrbarcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.view.detect.detect1g.all.DetectStickerActivity;

import com.torlevia.cmarc.view.detect.detect1g.qrbarcode.contract.DetectQRStickerPresenter;
import com.torlevia.cmarc.view.detect.detect1g.qrbarcode.contract.DetectQRStickerPresenterImpl;
import com.torlevia.cmarc.view.detect.detect1g.qrbarcode.contract.DetectQRStickerView;

public class DetectQRStickerActivity extends DetectStickerActivity implements DetectQRStickerView {

    /**
     * Taken from the "versionSeq" extra and may be null.
     */
    String versionSeq;
    DetectMode detectMode;

    DetectQRStickerPresenter qrStickerPresenter;

    /**
     * Returns the QR presenter, not the parent's. The parent's onCreate still creates and
     * initializes its own DetectStickerPresenterImpl with step 3.
     */
    @Override
    public DetectQRStickerPresenter getPresenter() {
        return qrStickerPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked, whatever the child's result was. Closing with
        // RESULT_OK lets the caller, for example BarcodeInfoActivity with code 100, close as well.
        if (requestCode == 400 || requestCode == 200) {
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so getPresenter is non-null while the parent and base
        // class run.
        qrStickerPresenter = new DetectQRStickerPresenterImpl(this);
        super.onCreate(savedInstanceState);
        setTitleText(R.string.DetectQRSticker_title);
        // Replaces the parent's step 3. Generation stays at the parent's 1, so the init call below
        // receives 1 and 2.
        step = 2;

        qrStickerPresenter.init(generation, step);

        versionSeq = getIntent().getStringExtra("versionSeq");
        detectMode = (DetectMode) getIntent().getSerializableExtra("detectMode");
        // For example, BARCODE selects mode 2, replacing the parent's 51. QR or a missing extra
        // gives mode 4.
        if (detectMode != null && detectMode == DetectMode.BARCODE) {
            cameraView.setSelectedDetectMode(2);
        } else {
            cameraView.setSelectedDetectMode(4);
        }
        // A missing extra leaves detectMode null, and null is passed on as it is.
        qrStickerPresenter.setDetectMode(detectMode);
        qrStickerPresenter.setVersionSeq(versionSeq);

    }

    /**
     * Sent through intents with putExtra. Enums are Serializable, so getSerializableExtra can read
     * it back.
     */
    public enum DetectMode {
        QR, BARCODE
    }
}
