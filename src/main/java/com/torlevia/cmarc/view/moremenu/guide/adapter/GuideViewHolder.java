/*
 * Holds one guide row and looks up its two images and three texts once, when the row view is
 * created, so binding avoids repeated findViewById calls.
 */
package com.torlevia.cmarc.view.moremenu.guide.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;

public class GuideViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageBackground, image;
    public TextView imageTitle, title, subtitle;

    public GuideViewHolder(View itemView) {
        super(itemView);
        // Each lookup returns null if item_guide lacks that id, and the casts assume the listed
        // widget types.
        imageBackground = (ImageView) itemView.findViewById(R.id.item_guide_IV_ImageBackGround);
        image = (ImageView) itemView.findViewById(R.id.item_guide_IV_Image);
        imageTitle = (TextView) itemView.findViewById(R.id.item_guide_TV_ImageTitle);
        title = (TextView) itemView.findViewById(R.id.item_guide_TV_Title);
        subtitle = (TextView) itemView.findViewById(R.id.item_guide_TV_SubTitle);
    }
}
