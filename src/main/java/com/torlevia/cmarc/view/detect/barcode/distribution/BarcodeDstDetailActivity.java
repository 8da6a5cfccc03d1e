package com.torlevia.cmarc.view.detect.barcode.distribution;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.DSTCompany;

import app.base2.BaseActivity;
import w4.BasePresenter;
import app.accept.AcceptListAdapter;
import y4.BarcodeDstPresenter;
import y4.BarcodeDstPresenterImpl;
import y4.BarcodeDstView;

public class BarcodeDstDetailActivity extends BaseActivity implements BarcodeDstView {

    DSTCompany company;

    TextView barcodeText;
    TextView companyNameText;

    AcceptListAdapter adapter;
    BarcodeDstPresenter presenter;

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

        presenter = new BarcodeDstPresenterImpl(this);

        // The "item" extra must hold a DSTCompany. If it is missing, the calls below throw a
        // NullPointerException.
        company = (DSTCompany) getIntent().getSerializableExtra("item");

        recyclerView = (RecyclerView) findViewById(R.id.activity_barcodetrace_rv_recyclerview);
        barcodeText = (TextView) findViewById(R.id.activity_barcodetrace_tv_barcodeCode);
        companyNameText = (TextView) findViewById(R.id.activity_barcodetrace_tv_barcodeCompanyName);

        companyNameText.setText(company.getCompanyName());
        barcodeText.setText(company.getBarcode());

        adapter = new AcceptListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The adapter serves as both data target and change listener. It is wired before
        // loadDistribution, so results have somewhere to go.
        presenter.setAdapter(adapter);
        presenter.setDataChangeListener(adapter);
        presenter.loadDistribution(this, company.getCompanyId(), company.getBarcode());
    }
}
