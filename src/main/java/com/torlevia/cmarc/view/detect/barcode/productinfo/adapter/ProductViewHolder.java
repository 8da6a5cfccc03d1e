/*
 * Holds the title and content text views of one item_barcodeproduct row, looked up once when the
 * row is inflated so each bind only sets their text.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView contentView;

    public ProductViewHolder(View view) {
        super(view);

        this.titleView = view.findViewById(R.id.item_barcodeproduct_TV_Title);
        this.contentView = view.findViewById(R.id.item_barcodeproduct_TV_Content);
    }
}
