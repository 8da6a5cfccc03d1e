/*
 * Holds the seven views of one item_distribution row, looked up once when the holder is built.
 * DistributionAdapter.onBindViewHolder can then set them directly on every rebind. The fields are
 * public and assigned only in the constructor. Each id must exist in the inflated layout, or
 * findViewById returns null and binding that field fails.
 */
package distribution;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;

public class DistributionViewHolder extends RecyclerView.ViewHolder {

    public TextView numberText;
    public TextView staffNameText;
    public TextView companyNameText;
    public TextView timeText;
    public TextView locationText;
    public ImageView eventIcon;
    public TextView eventText;

    public DistributionViewHolder(View itemView) {
        super(itemView);

        numberText = (TextView) itemView.findViewById(R.id.item_distribution_TV_Number);
        staffNameText = (TextView) itemView.findViewById(R.id.item_distribution_TV_StaffName);
        companyNameText = (TextView) itemView.findViewById(R.id.item_distribution_TV_CompanyName);
        timeText = (TextView) itemView.findViewById(R.id.item_distribution_TV_Time);
        locationText = (TextView) itemView.findViewById(R.id.item_distribution_TV_Location);
        eventIcon = (ImageView) itemView.findViewById(R.id.item_distribution_IV_Event);
        eventText = (TextView) itemView.findViewById(R.id.item_distribution_TV_Event);
    }
}
