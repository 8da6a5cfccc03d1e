package com.torlevia.cmarc.view.moremenu.guide;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.GuideList;

import app.base2.BaseActivity;

import w4.BasePresenter;

import app.guide.GuideListAdapter;

import z5.GuideSelectPresenter;
import z5.GuideSelectPresenterImpl;
import z5.GuideSelectView;

/**
 * Lists the guides in a RecyclerView and opens the activity that each guide names.
 */
public class GuideSelectActivity extends BaseActivity implements GuideSelectView {

    RecyclerView recyclerView;
    GuideListAdapter adapter;

    GuideSelectPresenter presenter;


    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.activity_guideselect_RV_RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new GuideListAdapter(this);
        recyclerView.setAdapter(adapter);

        // The adapter acts as both the list view and the click listener setter, so the presenter
        // drives rows and taps through it.
        presenter.setGuideListView(adapter);
        presenter.setClickListenerSetter(adapter);
        presenter.setView(this);
    }


    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before initRecyclerView, which hands the adapter and this view to the presenter.
        presenter = new GuideSelectPresenterImpl(this);

        setContentView(R.layout.activity_guideselect);
        setToolbarTitle(R.string.ICSGuideSelect_title);

        initBackButton();
        initRecyclerView();
    }


    //// GuideSelectView ////////////////////////////////////////////////////////////////

    @Override
    public void openGuide(GuideList guide) {
        // The guide supplies the activity class to start.
        startActivity(new Intent(this, guide.getTargetActivity()));
    }


}
