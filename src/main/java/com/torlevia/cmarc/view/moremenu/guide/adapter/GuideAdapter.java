/*
 * Shows GuideList entries in a RecyclerView, one item_guide row each, and reports row taps by
 * position. It stores the caller's list reference rather than a copy. Neither setItems nor
 * addItems notifies RecyclerView, so the caller has to. Each bound row gets a GuideClickListener
 * that reads the adapter's listener at click time, so setListener may come before or after
 * binding.
 */
package com.torlevia.cmarc.view.moremenu.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.GuideList;
import com.torlevia.cmarc.view.moremenu.guide.listener.ItemClickListener;

import java.util.ArrayList;

public class GuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GuideAdapterView, GuideClickable {

    /**
     * Null until setItems runs; getItemCount treats null as empty.
     */
    private ArrayList<GuideList> items;
    private Context context;
    ItemClickListener listener;

    public GuideAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setItems(ArrayList<GuideList> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself.
        return new GuideViewHolder(LayoutInflater.from(context).inflate(R.layout.item_guide, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GuideList data = items.get(position);
        // The cast holds because onCreateViewHolder creates only GuideViewHolder instances.
        GuideViewHolder holder1 = (GuideViewHolder) holder;
        holder1.imageBackground.setImageResource(data.getBackground());
        holder1.image.setImageResource(data.getImageResource());
        holder1.title.setText(data.getTitle());
        holder1.subtitle.setText(data.getSubTitle());
        holder1.imageTitle.setText(data.getImageTitle());
        // The position is captured at bind time, so a click reports the position the row had when
        // it was last bound.
        holder1.itemView.setOnClickListener(new GuideClickListener(this, position));
    }

    @Override
    public void addItems(ArrayList<GuideList> results) {
        // Appends only if setItems already supplied a list; otherwise the results are dropped.
        if (items != null)
            items.addAll(results);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public GuideList getItem(int position) {
        // Throws IndexOutOfBoundsException for a bad position, and NullPointerException before
        // setItems.
        return items.get(position);
    }
}
