/*
 * Holds the five views of one guide row, looked up once from the item_guide layout when the holder
 * is created, so binding can set the two images and three texts without searching the view tree
 * again.
 */
package app.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;

public class GuideViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageBackground;
    public ImageView image;
    public TextView titleText;
    public TextView subTitleText;
    public TextView imageTitleText;

    public GuideViewHolder(View v) {
        super(v);

        imageBackground = (ImageView) v.findViewById(R.id.item_guide_IV_ImageBackGround);
        image = (ImageView) v.findViewById(R.id.item_guide_IV_Image);
        imageTitleText = (TextView) v.findViewById(R.id.item_guide_TV_ImageTitle);
        titleText = (TextView) v.findViewById(R.id.item_guide_TV_Title);
        subTitleText = (TextView) v.findViewById(R.id.item_guide_TV_SubTitle);
    }
}
