/*
 * Row holder that looks up the seven child views of an item_distribution row once, when the holder
 * is created. Binding can then set them directly without repeating findViewById. The fields are
 * public, and DistributionAdapter writes to them on each bind.
 */
package com.torlevia.cmarc.view.productinfo.distribution.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;

public class DistributionViewHolder extends RecyclerView.ViewHolder {
    public TextView numberView;
    public TextView staffNameView;
    public TextView companyNameView;
    public TextView timeView;
    public TextView locationView;
    public ImageView eventIcon;
    public TextView eventView;

    public DistributionViewHolder(View itemView) {
        super(itemView);
        numberView = itemView.findViewById(R.id.item_distribution_TV_Number);
        staffNameView = itemView.findViewById(R.id.item_distribution_TV_StaffName);
        companyNameView = itemView.findViewById(R.id.item_distribution_TV_CompanyName);
        timeView = itemView.findViewById(R.id.item_distribution_TV_Time);
        locationView = itemView.findViewById(R.id.item_distribution_TV_Location);
        eventIcon = itemView.findViewById(R.id.item_distribution_IV_Event);
        eventView = itemView.findViewById(R.id.item_distribution_TV_Event);
    }
}
