/*
 * Contract for the sticker guide presenter: attach a page view and navigator, then start it.
 */
package com.torlevia.cmarc.view.detect.guide.sticker.presenter;

import app.ui.base.presenter.VersionChecker;
import guide.view.GuideNavigator;
import guide.view.GuidePageView;

public interface StickerPresenter extends VersionChecker {
    void attachPageView(GuidePageView view);
    void attachFinishListener(GuideNavigator finishListener);
    void start();
}
