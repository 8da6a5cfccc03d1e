/*
 * Shows Accept entries, each a station and a time, as rows in a RecyclerView. The first row is
 * styled as the current one, and a line connects the rows. The presenter hands over data through
 * addAccepts and then calls refresh. Adding data alone does not notify the RecyclerView, so both
 * calls are needed, in that order.
 */
package com.torlevia.cmarc.view.detect.barcode.distribution.accept;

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

import java.util.ArrayList;

public class AcceptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AcceptListView, AcceptListRefresher{

    class AcceptViewHolder extends RecyclerView.ViewHolder {
        public TextView stationText;
        public TextView timeText;
        public ImageView circleIcon;
        public LinearLayout lineView;

        public AcceptViewHolder(View view) {
            super(view);

            stationText = view.findViewById(R.id.item_accept_TV_Station);
            timeText    = view.findViewById(R.id.item_accept_TV_Time);
            circleIcon  = view.findViewById(R.id.item_accept_IV_Circle);
            lineView    = view.findViewById(R.id.item_accept_LL_Line);
        }
    }

    private ArrayList<Accept> accepts = new ArrayList<>();
    private Context context;

    public AcceptAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public void addAccepts(ArrayList<Accept> accepts, boolean clear) {
        if(accepts != null) {
            if(clear) {
                this.accepts.clear();
            }
            this.accepts.addAll(accepts);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AcceptViewHolder(LayoutInflater.from(context).inflate(R.layout.item_accept, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Accept accept = accepts.get(position);
        AcceptViewHolder viewHolder = (AcceptViewHolder)holder;

        // Set text
        viewHolder.stationText.setText(accept.getAcceptStation());
        viewHolder.timeText.setText(accept.getAcceptTime());

        // Set color
        if(accepts.size() > 1) {
            if (position == 0) {
                viewHolder.stationText.setTextColor(ColorUtils.getColor(context, R.color.colorDarkGray));
                viewHolder.timeText.setTextColor(ColorUtils.getColor(context, R.color.colorDarkGray));
                viewHolder.circleIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.stationText.setTextColor(ColorUtils.getColor(context, R.color.colorGray));
                viewHolder.timeText.setTextColor(ColorUtils.getColor(context, R.color.colorGray));
                viewHolder.circleIcon.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the line's space, so the last row lays out like the
            // others but shows no trailing line.
            if(position == accepts.size()-1) {
                viewHolder.lineView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
            viewHolder.circleIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return accepts.size();
    }
}
