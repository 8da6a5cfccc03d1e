/*
 * Shows the distribution trace for one DSTCompany passed in under the "item" extra. It fills the
 * company name and barcode, then wires an AcceptAdapter into the RecyclerView. Finally it asks the
 * presenter to load traces by the company's barcode and code.
 */
package com.torlevia.cmarc.view.detect.barcode.distribution;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.DSTCompany;

import app.base2.BaseActivity;
import base.BasePresenter;
import com.torlevia.cmarc.view.detect.barcode.distribution.accept.AcceptAdapter;
import com.torlevia.cmarc.view.detect.barcode.distribution.presenter.DistributionPresenter;
import com.torlevia.cmarc.view.detect.barcode.distribution.presenter.DistributionPresenterImpl;
import com.torlevia.cmarc.view.detect.barcode.distribution.presenter.DistributionView;

public class BarcodeDstDetailActivity extends BaseActivity implements DistributionView {

    DSTCompany company;

    TextView barcodeText;
    TextView companyNameText;

    AcceptAdapter adapter;
    DistributionPresenter presenter;

    RecyclerView recyclerView;
    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_barcodetrace);
        initBackButton();

        presenter = new DistributionPresenterImpl(this);

        // The caller must put a Serializable DSTCompany under "item". If it is missing, company is
        // null and the getName call below throws NullPointerException.
        company = (DSTCompany) getIntent().getSerializableExtra("item");

        recyclerView = (RecyclerView) findViewById(R.id.activity_barcodetrace_rv_recyclerview);
        barcodeText = (TextView) findViewById(R.id.activity_barcodetrace_tv_barcodeCode);
        companyNameText = (TextView) findViewById(R.id.activity_barcodetrace_tv_barcodeCompanyName);

        companyNameText.setText(company.getName());
        barcodeText.setText(company.getBarcode());

        adapter = new AcceptAdapter(this);
        // A RecyclerView lays out no items until it has a layout manager, so both the manager and
        // the adapter are set before any traces are loaded.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The adapter serves as both data target and change listener. It is wired before
        // loadTraces, so results have somewhere to go.
        presenter.setListView(adapter);
        presenter.setRefresher(adapter);
        presenter.loadTraces(this, company.getBarcode(), company.getCode());
    }
}
