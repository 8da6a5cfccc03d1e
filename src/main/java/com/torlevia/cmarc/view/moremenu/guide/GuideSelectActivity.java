/*
 * Lists guides in a RecyclerView and opens the activity class of whichever GuideList the presenter
 * passes back through showGuides. The adapter is handed to the presenter both as its adapter and
 * as its router before loadGuides starts. The presenter is created before the layout is set,
 * because initRecyclerView calls into it.
 */
package com.torlevia.cmarc.view.moremenu.guide;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.GuideList;

import app.base2.BaseActivity;

import base.BasePresenter;

import com.torlevia.cmarc.view.moremenu.guide.adapter.GuideAdapter;

import com.torlevia.cmarc.view.moremenu.guide.mvp.GuidePresenter;
import com.torlevia.cmarc.view.moremenu.guide.mvp.GuideSelectPresenter;
import com.torlevia.cmarc.view.moremenu.guide.mvp.GuideView;

public class GuideSelectActivity extends BaseActivity implements GuideView {

    RecyclerView recyclerView;
    GuideAdapter adapter;

    GuidePresenter presenter;


    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.activity_guideselect_RV_RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new GuideAdapter(this);
        recyclerView.setAdapter(adapter);

        // Adapter and router are both set before loadGuides, so the presenter already has them
        // when loading starts.
        presenter.setAdapter(adapter);
        presenter.setRouter(adapter);
        presenter.loadGuides(this);
    }


    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initRecyclerView, which calls setAdapter, setRouter and loadGuides on
        // this presenter.
        presenter = new GuideSelectPresenter(this);

        setContentView(R.layout.activity_guideselect);
        setTitleText(R.string.ICSGuideSelect_title);

        initBackButton();
        initRecyclerView();
    }


    //// GuideSelectView ////////////////////////////////////////////////////////////////

    @Override
    public void showGuides(GuideList guide) {
        // getCls supplies the Activity class that the selected guide opens.
        startActivity(new Intent(this, guide.getCls()));
    }


}
