/*
 * Holds the title text view of a header row, found once at construction, so the license adapter
 * can rebind it cheaply.
 */
package com.torlevia.cmarc.view.moremenu.openlicense.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder
{
    public TextView titleView;

    public HeaderViewHolder(View itemView)
    {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.item_openliecenseheader_TV_Title);
    }
}
