/*
 * Holds the clickable layout and the name and barcode text views of one item_tracecompany row,
 * looked up once so each bind only sets them.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;

public class CompanyViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout layout;
    public TextView nameView;
    public TextView barcodeView;

    public CompanyViewHolder(View view) {
        super(view);

        // An id missing from the row layout leaves its field null.
        this.layout = view.findViewById(R.id.item_tracecompany_LL_Item);
        this.nameView = view.findViewById(R.id.item_tracecompany_TV_Name);
        this.barcodeView = view.findViewById(R.id.item_tracecompany_TV_Barcode);
    }
}
