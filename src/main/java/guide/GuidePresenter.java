/*
 * Drives the guide screens. showGuide builds a fixed list of four page layouts, hands it to the
 * attached page view, then tells the navigator to advance. attachView and setNavigator must both
 * run before showGuide, because it uses both fields without a null check.
 */
package guide;

import base.BasePresenter2;

import com.torlevia.cmarc.R;

import guide.view.GuideNavigator;
import guide.view.GuidePageView;

import java.util.ArrayList;

public class GuidePresenter extends BasePresenter2 implements GuideContract {

    GuidePageView view;
    GuideNavigator navigator;
    /**
     * Nothing adds to this list, so attachView gives the view an empty list until showGuide
     * supplies the pages.
     */
    ArrayList<Integer> layoutIds = new ArrayList<>();
    GuideHost host;

    public GuidePresenter(GuideHost host) {
        super(host);
        this.host = host;
    }

    @Override
    public void showGuide() {
        ArrayList<Integer> layouts = new ArrayList<>();
        layouts.add(R.layout.fragment_guidelabel1);
        layouts.add(R.layout.fragment_guidelabel2);
        layouts.add(R.layout.fragment_guidelabel3);
        layouts.add(R.layout.fragment_guidelast);
        view.setLayoutIds(layouts);
        // Runs after setLayoutIds so the navigator advances with the page list already in place.
        navigator.showNextPage();
    }

    @Override
    public void attachView(GuidePageView view) {
        this.view = view;
        view.setLayoutIds(layoutIds);
    }

    @Override
    public void setNavigator(GuideNavigator navigator) {
        this.navigator = navigator;
    }
}
