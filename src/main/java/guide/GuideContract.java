/*
 * Guide presenter contract: attach a page view and a navigator, then ask it to show the guide.
 */
package guide;

import app.base.BasePresenter;

import guide.view.GuideNavigator;
import guide.view.GuidePageView;

public interface GuideContract extends BasePresenter {
    void showGuide();
    void attachView(GuidePageView view);
    void setNavigator(GuideNavigator navigator);
}
