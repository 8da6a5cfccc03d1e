/*
 * Shows the open-source license list in a vertical RecyclerView and opens a chosen license link in
 * an outside viewer. onCreate creates the presenter first. setupRecyclerView then gives the same
 * LicenseAdapter to the presenter as both its view and its adapter before asking it to load, so
 * the loaded entries land in the list on screen.
 */
package com.torlevia.cmarc.view.moremenu.openlicense;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;

import com.torlevia.cmarc.view.moremenu.openlicense.adapter.LicenseAdapter;

import com.torlevia.cmarc.view.moremenu.openlicense.presenter.LicensePresenter;
import com.torlevia.cmarc.view.moremenu.openlicense.presenter.LicensePresenterImpl;
import com.torlevia.cmarc.view.moremenu.openlicense.presenter.LicenseView;

import app.base2.BaseActivity;

import base.BasePresenter;

public class OpenLicenseActivity extends BaseActivity implements LicenseView {
    RecyclerView recyclerView;
    LicenseAdapter adapter;
    LicensePresenter presenter;

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.activity_openliecense_RV_RecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LicenseAdapter(this);
        // The adapter is registered with the presenter and attached to the list before
        // loadLicenses runs, so results have somewhere to go when they arrive.
        presenter.setView(adapter);
        presenter.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
        presenter.loadLicenses();
    }

    @Override
    public void openUrl(String url) {
        // Sends an ACTION_VIEW intent with the parsed URL and lets the system pick the app that
        // handles it.
        Intent browserShotcut = new Intent(Intent.ACTION_VIEW);
        browserShotcut.setData(Uri.parse(url));
        startActivity(browserShotcut);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openliecense);
        // The presenter must exist before setupRecyclerView, which calls into it right away.
        presenter = new LicensePresenterImpl(this);
        setTitleText(R.string.OpenLicense_title);
        initBackButton();
        setupRecyclerView();
    }
}
