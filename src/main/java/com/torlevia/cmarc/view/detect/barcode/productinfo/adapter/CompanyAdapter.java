/*
 * Adapter that lists companies in a RecyclerView, with one item_tracecompany row per entry showing
 * its name and barcode. Entries are appended through addCompanies, but the rows change only once
 * refresh is called, so callers pair the two. Each bound row gets a CompanyClickListener that
 * holds its position and forwards clicks to the ItemSelectListener set through
 * setItemSelectListener. The listener's owner then maps that position back to an entry with
 * getCompany.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.DSTCompany;
import com.torlevia.cmarc.view.detect.barcode.productinfo.listener.ItemSelectListener;

import java.util.ArrayList;

public class CompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements CompanyAdapterView, CompanyDataSource {

    private Context context;
    ItemSelectListener selectListener;

    private ArrayList<DSTCompany> companies = new ArrayList<>();

    public CompanyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public DSTCompany getCompany(int position) {
        // A position outside the list makes ArrayList.get throw IndexOutOfBoundsException rather
        // than return null.
        return companies != null ? companies.get(position) : null;
    }

    @Override
    public void setItemSelectListener(ItemSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_tracecompany, parent, false);
        return new CompanyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DSTCompany company = this.companies.get(position);

        ((CompanyViewHolder) holder).nameView.setText(company.getName());
        ((CompanyViewHolder) holder).barcodeView.setText(company.getBarcode());
        ((CompanyViewHolder) holder).layout.setOnClickListener(new CompanyClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.companies.size();
    }

    @Override
    public void addCompanies(ArrayList<DSTCompany> companies) {
        if (this.companies != null) this.companies.addAll(companies);
    }

    @Override
    public void refresh() {
        super.notifyDataSetChanged();
    }
}
