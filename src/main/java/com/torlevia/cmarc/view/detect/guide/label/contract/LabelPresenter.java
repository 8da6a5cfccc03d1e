/*
 * Contract for a guide presenter that receives a page view and a navigator, then is started to
 * fill the pages.
 */
package com.torlevia.cmarc.view.detect.guide.label.contract;

import app.ui.base.presenter.VersionChecker;
import guide.view.GuideNavigator;
import guide.view.GuidePageView;

public interface LabelPresenter extends VersionChecker {
    void attachPageView(GuidePageView view);
    void attachFinishListener(GuideNavigator finishListener);
    void start();
}
