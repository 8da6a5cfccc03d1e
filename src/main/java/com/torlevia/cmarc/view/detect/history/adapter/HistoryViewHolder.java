/*
 * Holds the four views of a history row, looked up by id once when the holder is created so
 * binding does not search the view tree again.
 */
package com.torlevia.cmarc.view.detect.history.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;

public class HistoryViewHolder extends RecyclerView.ViewHolder {
    ImageView productLogo;

    TextView productName;

    TextView detectTime;

    TextView productType;

    public HistoryViewHolder(View itemView) {
        super(itemView);
        // A lookup yields null when the layout lacks that id. Holders built from the header layout
        // are never bound, so their fields go unread.
        productLogo = (ImageView) itemView.findViewById(R.id.item_history_CIV_ProductLogo);
        productName = (TextView) itemView.findViewById(R.id.item_history_TV_ProductName);
        detectTime = (TextView) itemView.findViewById(R.id.item_history_TV_DetectTime);
        productType = (TextView) itemView.findViewById(R.id.item_history_TV_ProductType);
    }
}
