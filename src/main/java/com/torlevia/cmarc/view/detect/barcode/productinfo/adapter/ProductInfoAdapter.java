/*
 * Adapter that lists product fields in a RecyclerView, with one item_barcodeproduct row per entry
 * showing a title and its content. The presenter appends entries through addItems and then calls
 * refresh, because appending alone does not redraw the list. Rows have no click handling.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.ProductInfoContents;

import java.util.ArrayList;

public class ProductInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ProductInfoDataSink, ProductInfoRefresher {

    private Context context;

    private ArrayList<ProductInfoContents> items = new ArrayList<>();

    public ProductInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_barcodeproduct, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductInfoContents content = this.items.get(position);

        ((ProductViewHolder) holder).titleView.setText(content.getTitle());
        ((ProductViewHolder) holder).contentView.setText(content.getContent());
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void addItems(ArrayList<ProductInfoContents> items) {
        // A null list is ignored. Entries are appended after those already held, with no removal
        // or duplicate check, so a second load adds its rows below the first.
        if (items != null) this.items.addAll(items);
    }

    @Override
    public void refresh() {
        super.notifyDataSetChanged();
    }


}
