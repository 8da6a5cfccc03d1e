/*
 * View contract that displays the guide entry picked from the list.
 */
package com.torlevia.cmarc.view.moremenu.guide.mvp;

import app.ui.base.presenter.BaseView;

import com.torlevia.cmarc.model.GuideList;

public interface GuideView extends BaseView {
    void showGuides(GuideList guidelist);
}
