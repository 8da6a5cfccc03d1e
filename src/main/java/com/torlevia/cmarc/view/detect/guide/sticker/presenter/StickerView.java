/*
 * Marker view contract for the sticker guide, adding nothing to BaseView.
 */
package com.torlevia.cmarc.view.detect.guide.sticker.presenter;

import app.ui.base.presenter.BaseView;

public interface StickerView extends BaseView {

}
