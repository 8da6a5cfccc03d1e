/*
 * Narrows the sticker presenter to a code-matching flow. A successful read passes if it is an
 * allowed wide sticker, or if its value equals versionSeq and its suffix is allowed. Every other
 * result, barcodes and QR codes included, shows the detect error instead of opening a result
 * screen. setVersionSeq must run before scanning for the second rule to apply.
 */
package com.torlevia.cmarc.view.detect.detect1g.qrbarcode.contract;

import android.app.Activity;

import com.torlevia.cmarc.util.AccessPolicy;
import com.torlevia.cmarc.view.detect.detect1g.all.contract.DetectStickerPresenterImpl;
import com.torlevia.cmarc.view.detect.detect1g.qrbarcode.DetectQRStickerActivity;
import com.valdaza.cameramodule.rules.ScanResult;

public class DetectQRStickerPresenterImpl extends DetectStickerPresenterImpl implements DetectQRStickerPresenter {
    DetectQRStickerView qrStickerView;
    /**
     * If it is null or empty, only wide stickers can pass.
     */
    String versionSeq;
    DetectQRStickerActivity.DetectMode detectMode;

    public DetectQRStickerPresenterImpl(DetectQRStickerView view) {
        super(view);
        qrStickerView = view;
    }

    @Override
    public void onScanResult(Activity activity, ScanResult result) {
        if (result.getId() == 1) {
            // Checked before versionSeq, so an allowed wide sticker passes whatever versionSeq
            // holds.
            if (result.getFormat() == ScanResult.CodeType.WIDESTICKER && AccessPolicy.isAllowed(result.getSuffix())) {
                startDetect(activity, 0, result, generation, step);
                return;
            }
            // 전달받은 versionSeq와 같은 코드이고 인증 가능한 경우 검색 시작
            if (versionSeq != null&& versionSeq.length()>0 && versionSeq.equalsIgnoreCase(result.getValue())
                    && AccessPolicy.isAllowed(result.getSuffix())) {
                startDetect(activity, 0, result, generation, step);
                return;
            }
        }
        // Example: versionSeq "ab12" accepts a value of "AB12" through the case-insensitive match,
        // while "AB13" falls through to here.
        qrStickerView.showDetectError();
    }

    @Override
    public void setDetectMode(DetectQRStickerActivity.DetectMode detectMode) {
        this.detectMode = detectMode;
    }

    @Override
    public void setVersionSeq(String versionSeq) {
        this.versionSeq = versionSeq;
    }
}
