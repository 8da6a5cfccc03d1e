/*
 * Drives the label guide: the caller attaches a page view and a navigator, then start() gives the
 * view its page layouts and moves to the next page.
 */
package com.torlevia.cmarc.view.detect.guide.label.contract;

import app.ui.base.presenter.BasePresenter;
import guide.view.GuideNavigator;
import guide.view.GuidePageView;

import com.torlevia.cmarc.R;

import java.util.ArrayList;

public class LabelPresenterImpl extends BasePresenter implements LabelPresenter{
    GuidePageView pageView;
    GuideNavigator finishListener;
    /**
     * Empty at construction, so attachPageView hands the view an empty list; start() builds a
     * separate list rather than filling this one.
     */
    ArrayList<Integer> pageLayouts = new ArrayList<>();
    LabelView view;

    public LabelPresenterImpl(LabelView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void attachPageView(GuidePageView view) {
        pageView = view;
        pageView.setLayoutIds(pageLayouts);
    }
    @Override
    public void attachFinishListener(GuideNavigator finishListener) {
        this.finishListener = finishListener;
    }
    @Override
    public void start() {
        ArrayList<Integer> dataArrayList = new ArrayList<>();
        dataArrayList.add(R.layout.fragment_guidelabel1);
        dataArrayList.add(R.layout.fragment_guidelabel2);
        dataArrayList.add(R.layout.fragment_guidelabel3);
        dataArrayList.add(R.layout.fragment_guidelast);
        pageView.setLayoutIds(dataArrayList);
        finishListener.showNextPage();
    }
}
