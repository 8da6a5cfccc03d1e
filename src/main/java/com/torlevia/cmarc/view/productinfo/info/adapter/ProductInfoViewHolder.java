/*
 * Holds the four views of one product-info row. They are looked up once per inflated item, so each
 * bind only sets text, colour, visibility and listeners. The download text sits inside
 * downloadLayout, which the adapter shows or hides as a unit.
 */
package com.torlevia.cmarc.view.productinfo.info.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;

public class ProductInfoViewHolder extends RecyclerView.ViewHolder
{
    public TextView titleView;
    public TextView contentView;
    public TextView downloadView;
    public LinearLayout downloadLayout;

    public ProductInfoViewHolder(View itemView)
    {
        super(itemView);
        titleView = itemView.findViewById(R.id.item_productinfo_TV_Title);
        contentView = itemView.findViewById(R.id.item_productinfo_TV_Content);
        downloadView = itemView.findViewById(R.id.item_productinfo_TV_showFile);
        downloadLayout = itemView.findViewById(R.id.item_productinfo_ll_showFile);
    }
}
