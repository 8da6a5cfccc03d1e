/*
 * Sticker presenter contract that also accepts a detect mode and a version sequence string used to
 * match scanned codes.
 */
package com.torlevia.cmarc.view.detect.detect1g.qrbarcode.contract;

import com.torlevia.cmarc.view.detect.detect1g.all.contract.DetectStickerPresenter;
import com.torlevia.cmarc.view.detect.detect1g.qrbarcode.DetectQRStickerActivity;

public interface DetectQRStickerPresenter extends DetectStickerPresenter {

    void setDetectMode(DetectQRStickerActivity.DetectMode detectMode);

    void setVersionSeq(String versionSeq);
}
