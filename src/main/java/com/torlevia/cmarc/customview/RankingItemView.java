/*
 * A row that shows a ranking. The constructor inflates layout_ranking into this LinearLayout and
 * keeps its three child views. bind fills them with a color, a place number and a category label.
 */
package com.torlevia.cmarc.customview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevia.cmarc.R;

public class RankingItemView extends LinearLayout {

    ImageView rankingImage;
    TextView placeText;
    TextView categoryText;

    public RankingItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added with addView, so the layout's root
        // becomes the single child.
        View view = mInflater.inflate(R.layout.layout_ranking, this, false);
        addView(view);
        rankingImage = view.findViewById(R.id.layout_ranking_IV_Ranking);
        placeText = view.findViewById(R.id.layout_ranking_TV_Ranking);
        categoryText = view.findViewById(R.id.layout_ranking_TV_Category);
    }

    public void bind(String category, int rgbColor, int place, int record) {
        // SRC_ATOP paints rgbColor over the background drawable's visible pixels and keeps its
        // shape.
        rankingImage.getBackground().setColorFilter(rgbColor, PorterDuff.Mode.SRC_ATOP);
        placeText.setText(String.valueOf(place));
        // For example, category Science, place 2 and record 14 show 2 and Science(14).
        categoryText.setText(category + "(" + record + ")");
    }
}
