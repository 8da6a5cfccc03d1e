/*
 * Holds the single text view of a footer row, found once here, so the license adapter can set its
 * text without a lookup on every bind.
 */
package com.torlevia.cmarc.view.moremenu.openlicense.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;

public class FooterViewHolder extends RecyclerView.ViewHolder
{
    public TextView contentView;

    public FooterViewHolder(View itemView)
    {
        super(itemView);

        contentView = (TextView) itemView.findViewById(R.id.item_openliecensefooter_TV_Content);
    }
}
