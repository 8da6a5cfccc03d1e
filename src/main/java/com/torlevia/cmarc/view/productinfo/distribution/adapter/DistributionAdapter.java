/*
 * RecyclerView adapter that shows Distribution records as rows. Each row has staff, company, a
 * two-line timestamp, a descending row number, an event icon and label, and an address. setItems
 * keeps the given list by reference and addItems appends to it. Neither call redraws, so callers
 * must call refresh afterwards. A row tap goes through an ItemClickListener bound to that row's
 * position, which forwards it to the listener set by setListener.
 */
package com.torlevia.cmarc.view.productinfo.distribution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.Distribution;
import app.util.ColorUtils;
import com.torlevia.cmarc.view.productinfo.distribution.callback.ItemSelectListener;

import java.util.ArrayList;

public class DistributionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DistributionListView,DistributionAdapterControl {
    ItemSelectListener listener;
    /**
     * Stays null until setItems is called; getItemCount treats null as an empty list.
     */
    private ArrayList<Distribution> items;
    private Context context;
    /**
     * Picks whether rows show getFormattedTime or getFormattedDate.
     */
    boolean useAlternateTime;

    public DistributionAdapter(Context context){
        this.context = context;
    }

    @Override
    public void setItems(ArrayList<Distribution> items) {
        this.items = items;
    }

    @Override
    public void addItems(ArrayList<Distribution> addItems) {
        // Does nothing until setItems has supplied a list, so items added before that are dropped.
        // Otherwise it appends into the same list object given to setItems, so the caller's list
        // grows too.
        if(items!=null)items.addAll(addItems);
    }

    @Override
    public Distribution getItem(int position) {
        // Returns null only when no list has been set. An out-of-range position still throws from
        // ArrayList.get.
        if(items!=null)return items.get(position);
        else return null;
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DistributionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_distribution,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Assumes items is non-null, which holds whenever getItemCount has reported any rows.
        Distribution distribution = items.get(position);
        DistributionViewHolder distributionViewHolder = (DistributionViewHolder)holder;

        distributionViewHolder.staffNameView.setText(distribution.getEnterpriseUserName());
        distributionViewHolder.companyNameView.setText(distribution.getEnterpriseName());
        // The chosen formatted string is split at index 11. Characters 0–10 form the first line,
        // and the rest, with all spaces removed, form the second. For example, with a 19-character
        // value, characters 11–18 go to line two. A string shorter than 11 characters throws
        // StringIndexOutOfBoundsException.
        String first = (useAlternateTime?distribution.getFormattedTime():distribution.getFormattedDate()).substring(0,11);
        String second = (useAlternateTime?distribution.getFormattedTime():distribution.getFormattedDate()).substring(11).replace(" ","");
        distributionViewHolder.timeView.setText(first+"\n"+second);
        // Numbers rows in reverse order: with 5 items, position 0 shows 5 and position 4 shows 1.
        distributionViewHolder.numberView.setText(""+(items.size()-position));

        // Each type sets an icon, a label and one colour used for both the text and the icon tint.
        // Any other type sets none of these, so a recycled holder keeps what it showed before.
        switch (distribution.getProductDistributionType()){
            case WH :
                distributionViewHolder.eventIcon.setImageResource(R.drawable.ic_warehousing);
                distributionViewHolder.eventView.setText(context.getResources().getString(R.string.stock));
                distributionViewHolder.eventView.setTextColor(ColorUtils.getColor(context,R.color.colorTeal));
                distributionViewHolder.eventIcon.setColorFilter(ColorUtils.getColor(context,R.color.colorTeal));
                break;
            case RL :
                distributionViewHolder.eventIcon.setImageResource(R.drawable.ic_release);
                distributionViewHolder.eventView.setText(context.getResources().getString(R.string.release));
                distributionViewHolder.eventView.setTextColor(ColorUtils.getColor(context,R.color.colorRed));
                distributionViewHolder.eventIcon.setColorFilter(ColorUtils.getColor(context,R.color.colorRed));
                break;
            case SL :
                distributionViewHolder.eventIcon.setImageResource(R.drawable.ic_sell);
                distributionViewHolder.eventView.setText(context.getResources().getString(R.string.sell));
                distributionViewHolder.eventView.setTextColor(ColorUtils.getColor(context,R.color.colorYellow));
                distributionViewHolder.eventIcon.setColorFilter(ColorUtils.getColor(context,R.color.colorYellow));
                break;
            case TB :
                distributionViewHolder.eventIcon.setImageResource(R.drawable.ic_refund);
                distributionViewHolder.eventView.setText(context.getResources().getString(R.string.refund));
                distributionViewHolder.eventView.setTextColor(ColorUtils.getColor(context,R.color.colorPurple));
                distributionViewHolder.eventIcon.setColorFilter(ColorUtils.getColor(context,R.color.colorPurple));
                break;
        }

        // If getDecFullAddress or setText throws any exception, the location shows a dash instead.
        try{
            distributionViewHolder.locationView.setText(distribution.getDecFullAddress());
        }catch (Exception e){
            distributionViewHolder.locationView.setText("-");
        }

        // A new listener is made on every bind, and it captures the position as it was at bind
        // time.
        distributionViewHolder.itemView.setOnClickListener(new ItemClickListener(this,position));
    }

    @Override
    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }
}
