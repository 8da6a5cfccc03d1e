/*
 * View contract for the code-matching sticker screen; adds nothing.
 */
package com.torlevia.cmarc.view.detect.detect1g.qrbarcode.contract;

import com.torlevia.cmarc.view.detect.detect1g.all.contract.DetectStickerView;

public interface DetectQRStickerView extends DetectStickerView {

}
