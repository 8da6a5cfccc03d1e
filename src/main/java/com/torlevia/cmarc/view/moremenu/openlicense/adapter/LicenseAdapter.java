/*
 * Feeds a RecyclerView from a list of OpenLiecense items and picks a header, license or footer row
 * from each item's type. setItems keeps the caller's list reference rather than a copy, so the
 * caller shares that list. addItems appends to it, and refresh must follow so the RecyclerView
 * re-reads the count and rows. Link taps go through LinkClickListener to the handler given to
 * setListener.
 */
package com.torlevia.cmarc.view.moremenu.openlicense.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.OpenLiecense;
import com.torlevia.cmarc.view.moremenu.openlicense.listener.LicenseClickHandler;

import java.util.ArrayList;

public class LicenseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LicenseItemSource, LicenseAdapterControl
{
    private Context context;
    private ArrayList<OpenLiecense> items;

    /**
     * Package-private so LinkClickListener can read it at click time; a handler set after binding
     * still receives taps on rows already shown.
     */
    LicenseClickHandler listener;

    public LicenseAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public void refresh()
    {
        notifyDataSetChanged();
    }

    @Override
    public void setListener(LicenseClickHandler listener)
    {
        this.listener = listener;
    }

    @Override
    public void setItems(ArrayList<OpenLiecense> items)
    {
        this.items = items;
    }

    @Override
    public void addItems(ArrayList<OpenLiecense> items)
    {
        // Appends only to a list already given through setItems; before that, the new items are
        // dropped silently and the count stays 0.
        if (this.items != null) this.items.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder;

        if (viewType == 1)
        {
            holder = new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_openliecenseheader, parent, false));
        }
        else if (viewType == 3)
        {
            holder = new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_openliecensefooter, parent, false));
        }
        else
        {
            holder = new LicenseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_openliecense, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        TextView titleTextView, linkTextView, cpTextView;
        OpenLiecense item = items.get(position);

        // A holder's item view type is the one it was created for, so each cast matches the class
        // onCreateViewHolder built for that value.
        if (holder.getItemViewType() == 3)
        {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;

            footerHolder.contentView.setText(item.getContent());
        }
        else if (holder.getItemViewType() == 1)
        {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            headerHolder.titleView.setText(item.getContent());
        }
        else
        {
            LicenseViewHolder contentHolder = (LicenseViewHolder) holder;
            cpTextView = contentHolder.copyrightView;
            titleTextView = contentHolder.titleView;
            linkTextView = contentHolder.linkView;

            cpTextView.setText(item.getCopyRight());
            titleTextView.setText(item.getContent());
            linkTextView.setText(item.getLink());

            // A new listener replaces any left from the row's earlier use and captures the
            // position given to this bind.
            linkTextView.setOnClickListener(new LinkClickListener(this, position));
        }
    }

    // View types: 1 = header, 2 = license entry, 3 = footer
    @Override
    public int getItemViewType(int position)
    {
        // Only HEADER and FOOTER are tested; every other type, including CONTENT, maps to 2, so
        // the initial 0 is never returned.
        int ret = 0;

        if (items.get(position).getType() == OpenLiecense.Type.HEADER) ret = 1;
        else if (items.get(position).getType() == OpenLiecense.Type.FOOTER) ret = 3;
        else ret = 2;

        return ret;
    }

    @Override
    public int getItemCount()
    {
        // A count of 0 before setItems keeps RecyclerView from binding, which reads items
        // unchecked.
        return items == null ? 0 : items.size();
    }

    @Override
    public OpenLiecense getItem(int position)
    {
        OpenLiecense resultItem = null;

        // Returns null when no list is set; otherwise ArrayList.get throws for a position outside
        // 0 to size minus 1.
        if (items != null) resultItem = items.get(position);

        return resultItem;
    }
}
