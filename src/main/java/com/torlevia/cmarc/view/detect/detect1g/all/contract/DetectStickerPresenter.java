/*
 * Presenter contract for sticker detection, adding nothing to DetectPresenter.
 */
package com.torlevia.cmarc.view.detect.detect1g.all.contract;

import app.ui.detect.presenter.DetectPresenter;

public interface DetectStickerPresenter extends DetectPresenter {
}
