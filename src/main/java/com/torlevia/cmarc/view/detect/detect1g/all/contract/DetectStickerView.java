/*
 * View contract for sticker detection, adding nothing to DetectView.
 */
package com.torlevia.cmarc.view.detect.detect1g.all.contract;

import app.ui.detect.presenter.DetectView;

public interface DetectStickerView extends DetectView {
}
