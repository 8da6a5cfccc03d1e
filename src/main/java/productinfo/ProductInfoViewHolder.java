/*
 * Caches the four child views of one product info row, looked up once by id when the holder is
 * created so binding does not repeat findViewById. The fields are public and read directly by the
 * adapter. fileLayout is the container the adapter shows only for download rows, with fileLink
 * inside it taking the click.
 */
package productinfo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;

public class ProductInfoViewHolder extends RecyclerView.ViewHolder {

    public TextView title, content, fileLink;
    public LinearLayout fileLayout;

    public ProductInfoViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.item_productinfo_TV_Title);
        content = (TextView) itemView.findViewById(R.id.item_productinfo_TV_Content);
        fileLink = (TextView) itemView.findViewById(R.id.item_productinfo_TV_showFile);
        fileLayout = (LinearLayout) itemView.findViewById(R.id.item_productinfo_ll_showFile);
    }
}
