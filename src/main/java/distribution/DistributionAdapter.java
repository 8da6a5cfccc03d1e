/*
 * Binds a list of Distribution records to RecyclerView rows built from item_distribution. The list
 * is handed in through setItems or extended through addItems, and neither redraws anything.
 * Callers must call reload, which calls notifyDataSetChanged, before a change shows. Each row
 * shows a descending number, the staff and company names, a two-line timestamp, an event label and
 * icon coloured by distribution type, and the full address. Row clicks go to the
 * ItemSelectListener set through setOnItemClickListener, if one is set.
 */
package distribution;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.Distribution;

import app.util.ColorUtils;

import com.torlevia.cmarc.view.productinfo.distribution.callback.ItemSelectListener;

import java.util.ArrayList;

public class DistributionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DistributionDataSource, DistributionListPresenter {

    private Context context;
    /**
     * Null until setItems is called. Until then getItemCount reports 0, addItems does nothing and
     * getItem returns null.
     */
    private ArrayList<Distribution> items;

    ItemSelectListener listener;

    /**
     * When true, rows read getFormattedDate instead of getFormattedTime; false by default.
     */
    boolean alternateTime;

    public DistributionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Distribution item = items.get(position);

        // The cast holds because onCreateViewHolder creates a DistributionViewHolder for every
        // view type.
        DistributionViewHolder viewHolder = (DistributionViewHolder) holder;

        viewHolder.staffNameText.setText(item.getEnterpriseUserName());
        viewHolder.companyNameText.setText(item.getEnterpriseName());

        // The chosen timestamp string is split at index 11 and must be at least 11 characters
        // long, or substring throws. For a 16-character value, the first 11 characters, including
        // the character at index 10, form line one. The last 5, with spaces removed, form line
        // two.
        String date = (!alternateTime ? item.getFormattedTime() : item.getFormattedDate()).substring(0, 11);
        String time = (!alternateTime ? item.getFormattedTime() : item.getFormattedDate()).substring(11).replace(" ", "");

        viewHolder.timeText.setText(date + "\n" + time);

        // Rows are numbered from the end: with 5 items, position 0 shows 5 and position 4 shows 1.
        viewHolder.numberText.setText((items.size() - position) + "");

        // Each of the four types sets its icon and label, and applies one colour to both the label
        // text and the icon tint.
        switch (item.getProductDistributionType()) {
            case SL:
                viewHolder.eventIcon.setImageResource(R.drawable.ic_sell);
                viewHolder.eventText.setText(context.getResources().getString(R.string.sell));
                viewHolder.eventText.setTextColor(ColorUtils.getColor(context, R.color.colorYellow));
                viewHolder.eventIcon.setColorFilter(ColorUtils.getColor(context, R.color.colorYellow));
                break;
            case TB:
                viewHolder.eventIcon.setImageResource(R.drawable.ic_refund);
                viewHolder.eventText.setText(context.getResources().getString(R.string.refund));
                viewHolder.eventText.setTextColor(ColorUtils.getColor(context, R.color.colorPurple));
                viewHolder.eventIcon.setColorFilter(ColorUtils.getColor(context, R.color.colorPurple));
                break;
            case RL:
                viewHolder.eventIcon.setImageResource(R.drawable.ic_release);
                viewHolder.eventText.setText(context.getResources().getString(R.string.release));
                viewHolder.eventText.setTextColor(ColorUtils.getColor(context, R.color.colorRed));
                viewHolder.eventIcon.setColorFilter(ColorUtils.getColor(context, R.color.colorRed));
                break;
            case WH:
                viewHolder.eventIcon.setImageResource(R.drawable.ic_warehousing);
                viewHolder.eventText.setText(context.getResources().getString(R.string.stock));
                viewHolder.eventText.setTextColor(ColorUtils.getColor(context, R.color.colorTeal));
                viewHolder.eventIcon.setColorFilter(ColorUtils.getColor(context, R.color.colorTeal));
                break;
        }

        try {
            // Any exception from reading the address shows a dash instead of failing the bind.
            viewHolder.locationText.setText(item.getDecFullAddress());
        } catch (Exception e) {
            viewHolder.locationText.setText("-");
        }

        // position is captured when the row is bound, while listener is read at click time. A
        // listener set after binding therefore still receives clicks.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DistributionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_distribution, parent, false));
    }

    @Override
    public void setItems(ArrayList<Distribution> items) {
        // Keeps the caller's list itself, not a copy. Later changes to it, including those made by
        // addItems, also change the caller's list.
        this.items = items;
    }

    @Override
    public void reload() {
        notifyDataSetChanged();
    }

    @Override
    public void addItems(ArrayList<Distribution> items) {
        // Without a prior setItems the new items are dropped. Otherwise they are appended, and
        // reload is still needed to show them.
        if (this.items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public Distribution getItem(int position) {
        // Returns null when no list is set; an index outside the list throws from ArrayList.get.
        if (this.items != null) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public void setOnItemClickListener(ItemSelectListener listener) {
        this.listener = listener;
    }
}
