/*
 * Drives the sticker guide: the caller attaches a page view and a navigator, then start() supplies
 * five page layouts and moves to the next page.
 */
package com.torlevia.cmarc.view.detect.guide.sticker.presenter;

import app.ui.base.presenter.BasePresenter;
import guide.view.GuideNavigator;
import guide.view.GuidePageView;

import com.torlevia.cmarc.R;

import java.util.ArrayList;

public class StickerPresenterImpl extends BasePresenter implements StickerPresenter {
    GuidePageView pageView;
    GuideNavigator finishListener;
    StickerView view;
    /**
     * Null until start(), so attachPageView passes null to setLayoutIds.
     */
    ArrayList<Integer> pageLayouts;

    public StickerPresenterImpl(StickerView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void attachPageView(GuidePageView view) {
        // Stores the view first so that start() can later replace its layouts.
        pageView = view;
        pageView.setLayoutIds(pageLayouts);
    }
    @Override
    public void attachFinishListener(GuideNavigator finishListener) {
        this.finishListener = finishListener;
    }
    @Override
    public void start() {
        // Four sticker pages followed by the last-page layout that the label guide also uses, five
        // ids in all.
        ArrayList<Integer> dataArrayList = new ArrayList<>();
        dataArrayList.add(R.layout.fragment_guidesticker1);
        dataArrayList.add(R.layout.fragment_guidesticker2);
        dataArrayList.add(R.layout.fragment_guidesticker3);
        dataArrayList.add(R.layout.fragment_guidesticker4);
        dataArrayList.add(R.layout.fragment_guidelast);
        pageView.setLayoutIds(dataArrayList);
        // Runs after setLayoutIds so the adapter already holds the five pages.
        finishListener.showNextPage();
    }
}
