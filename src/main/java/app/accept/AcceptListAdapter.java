/*
 * Shows a list of Accept entries as a timeline of station and time rows in a RecyclerView. Callers
 * fill the adapter's own list through setItems, which only changes data, and then call refresh so
 * the RecyclerView rebinds. onCreateViewHolder inflates each row from the item_accept layout, and
 * onBindViewHolder styles the row by where it sits in the list.
 */
package app.accept;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.Accept;

import app.util.ColorUtils;
import com.torlevia.cmarc.view.detect.barcode.distribution.accept.AcceptListRefresher;

import java.util.ArrayList;

public class AcceptListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AcceptListView, AcceptListRefresher {

    private Context context;
    /**
     * Owned by the adapter and never null; setItems copies the given elements into it rather than
     * keeping the caller's list.
     */
    private ArrayList<Accept> items = new ArrayList<>();

    public AcceptListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Accept acceptItem = items.get(position);
        // The cast holds because onCreateViewHolder returns an AcceptViewHolder for every view
        // type.
        AcceptViewHolder acceptViewHolder = ((AcceptViewHolder) holder);

        acceptViewHolder.stationText.setText(acceptItem.getAcceptStation());
        acceptViewHolder.timeText.setText(acceptItem.getAcceptTime());

        // With several rows the first is dark with its circle and the rest gray without. With a
        // single row, line and circle are both shown and the text is dark.
        if(items.size() > 1) {
            // Color and visibility are set in every branch because a recycled holder keeps
            // whatever the row it showed before left on it.
            if(position == 0) {
                acceptViewHolder.stationText.setTextColor(ColorUtils.getColor(context, R.color.colorDarkGray));
                acceptViewHolder.timeText.setTextColor(ColorUtils.getColor(context, R.color.colorDarkGray));
                acceptViewHolder.circleImage.setVisibility(View.VISIBLE);
            }else{
                acceptViewHolder.stationText.setTextColor(ColorUtils.getColor(context,  R.color.colorGray));
                acceptViewHolder.timeText.setTextColor(ColorUtils.getColor(context,  R.color.colorGray));
                acceptViewHolder.circleImage.setVisibility(View.GONE);
            }

            // With three rows, row 0 is dark with its circle and line, row 1 is gray with a line
            // but no circle, and row 2 is gray with no circle and no visible line, so the timeline
            // ends at the last entry; INVISIBLE still keeps the line's space in the layout.
            if(position == items.size() - 1) acceptViewHolder.lineView.setVisibility(View.INVISIBLE);
            else acceptViewHolder.lineView.setVisibility(View.VISIBLE);
        }else{
            acceptViewHolder.stationText.setTextColor(ColorUtils.getColor(context, R.color.colorDarkGray));
            acceptViewHolder.timeText.setTextColor(ColorUtils.getColor(context, R.color.colorDarkGray));
            acceptViewHolder.lineView.setVisibility(View.VISIBLE);
            acceptViewHolder.circleImage.setVisibility(View.VISIBLE);
        }
    }

    class AcceptViewHolder extends RecyclerView.ViewHolder {
        public TextView stationText;
        public TextView timeText;
        public ImageView circleImage;
        public LinearLayout lineView;

        public AcceptViewHolder(View v) {
            super(v);

            stationText = (TextView) v.findViewById(R.id.item_accept_TV_Station);
            timeText = (TextView) v.findViewById(R.id.item_accept_TV_Time);
            circleImage = (ImageView) v.findViewById(R.id.item_accept_IV_Circle);
            lineView = (LinearLayout) v.findViewById(R.id.item_accept_LL_Line);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_accept, parent, false);
        return new AcceptViewHolder(view);
    }

    @Override
    public void refresh() {
        // Rebinds every row; call it after setItems, which sends no change notification of its
        // own.
        notifyDataSetChanged();
    }

    @Override
    public void setItems(ArrayList<Accept> data, boolean allClear) {
        // Null data leaves the list untouched even when allClear is true; otherwise allClear false
        // appends after the current rows and true replaces them.
        if(data != null) {
            if (allClear) items.clear();
            items.addAll(data);
        }
    }
}
