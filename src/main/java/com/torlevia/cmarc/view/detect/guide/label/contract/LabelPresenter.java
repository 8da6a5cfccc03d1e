package com.torlevia.cmarc.view.detect.guide.label.contract;

import app.ui.base.presenter.VersionChecker;
import app.ui.widget.guide.pager.GuideFinishListener;
import app.ui.widget.guide.pager.GuidePageView;

/**
 * Presenter contract for the label guide: a page view and finish listener are attached before
 * start() is called.
 */
public interface LabelPresenter extends VersionChecker {
    void attachPageView(GuidePageView view);
    void attachFinishListener(GuideFinishListener finishListener);
    void start();
}
