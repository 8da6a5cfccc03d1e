package com.torlevia.cmarc.view.moremenu.openlicense;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;

import license.LicenseAdapter;

import openlicense.OpenLicensePresenter;
import openlicense.OpenLicensePresenterImpl;
import openlicense.OpenLicenseView;

import app.base2.BaseActivity;

import mvp.BasePresenter;

public class OpenLicenseActivity extends BaseActivity implements OpenLicenseView {
    RecyclerView recyclerView;
    LicenseAdapter adapter;
    OpenLicensePresenter presenter;

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.activity_openliecense_RV_RecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LicenseAdapter(this);
        // The adapter serves as both the presenter's view and its model. loadItems runs only after
        // setAdapter, so the loaded items fill a list that is already attached.
        presenter.setAdapterView(adapter);
        presenter.setAdapterModel(adapter);
        recyclerView.setAdapter(adapter);
        presenter.loadItems();
    }

    @Override
    public void openUrl(String url) {
        // Opens the URL in whichever app handles ACTION_VIEW for it.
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
        // The presenter must exist before setupRecyclerView, which hands it the adapter and calls
        // loadItems on it.
        presenter = new OpenLicensePresenterImpl(this);
        initTitle(R.string.OpenLicense_title);
        initBackButton();
        setupRecyclerView();
    }
}
