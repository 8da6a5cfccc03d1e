package com.torlevia.cmarc.view.moremenu.openlicense.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;

/**
 * Holds the three text fields of a license entry row (view type 2).
 */
public class LicenseViewHolder extends RecyclerView.ViewHolder
{
    public TextView titleView;
    public TextView copyrightView;
    public TextView linkView;

    public LicenseViewHolder(View itemView)
    {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.item_openliecense_TV_Title);
        linkView = (TextView) itemView.findViewById(R.id.item_openliecense_TV_Link);
        copyrightView = (TextView) itemView.findViewById(R.id.item_openliecense_TV_CopyRight);
    }
}
