/*
 * Feeds a RecyclerView from a list of SuccessHistory records. Position 0 becomes a header view,
 * and every later position becomes a row showing the product name, the detect time, a logo loaded
 * through Glide and a coloured type label. Callers fill the adapter through the HistoryDataSource
 * methods and register a PositionListener through HistoryAdapterListener. The list is shared by
 * reference, and none of the mutators notify the RecyclerView, so callers must signal changes
 * themselves. Row clicks go through ItemClickListener, which reads the listener from the adapter
 * at click time.
 */
package com.torlevia.cmarc.view.detect.history.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.SuccessHistory;
import app.util.ColorUtils;
import com.torlevia.cmarc.view.detect.history.listener.PositionListener;

import java.util.ArrayList;

/**
 * Position 0 uses the header layout. The presenter puts a null in front of the entries for it, so
 * every entry is shown as a row.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HistoryDataSource, HistoryAdapterListener {

    /**
     * Holds the list passed to setItems. While it is still null, the count is 0 and add calls are
     * ignored.
     */
    ArrayList<SuccessHistory> items;
    /**
     * ItemClickListener reads this on every click, so replacing it also affects rows that are
     * already bound.
     */
    PositionListener itemListener;
    /**
     * Built once and reused for every logo load: no fade animation, and the no-picture drawable
     * shows while loading.
     */
    RequestOptions options;

    /**
     * View type codes that getItemViewType returns and that onCreateViewHolder and
     * onBindViewHolder check.
     */
    final int TYPE_ITEM = 1;
    final int TYPE_HEADER = 0;
    private Context context;

    public HistoryAdapter(Context context) {
        this.context = context;
        this.options = new RequestOptions().dontAnimate().placeholder(R.drawable.ic_nopicture);
    }

    @Override
    public SuccessHistory getItem(int position) {
        // The index is the adapter position, header slot included. A position out of range throws
        // from ArrayList.get.
        return items != null ? items.get(position) : null;
    }

    @Override
    public void addItem(SuccessHistory item) {
        // Ignored while no list is set. No notify call is made, so the new row only appears after
        // the caller notifies.
        if (items != null) {
            items.add(item);
        }
    }

    @Override
    public void setItemListener(PositionListener listener) {
        this.itemListener = listener;
    }

    @Override
    public void setItems(ArrayList<SuccessHistory> items) {
        // Keeps the caller's list itself, so later addItem and addItems calls also change the
        // caller's list.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(context).inflate(R.layout.item_historyheader, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
        }

        // The header view is also wrapped in a HistoryViewHolder, but onBindViewHolder never
        // touches it.
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders are left exactly as inflated.
        if (holder.getItemViewType() == TYPE_ITEM) {

            HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;

            historyViewHolder.productName.setText(items.get(position).getProductName());
            // A new listener is made on each bind and captures this position. It stays correct
            // only until the list shifts and the row is bound again.
            historyViewHolder.itemView.setOnClickListener(new ItemClickListener(HistoryAdapter.this, position));

            historyViewHolder.detectTime.setText(items.get(position).getFormattedDetectTime());

            // Both branches reset the logo because holders are recycled. A non-empty path loads on
            // a white background. Otherwise any pending Glide load is cleared, so an earlier row's
            // image cannot land here, and a gray background is set.
            if (items.get(position).getBizLogoPath() != null && items.get(position).getBizLogoPath().length() > 0) {
                historyViewHolder.productLogo.setBackgroundColor(Color.WHITE);
                Glide.with(context)
                        .load(items.get(position).getBizLogoPath())
                        .apply(options)
                        .into(historyViewHolder.productLogo);
            } else {
                Glide.with(context).clear(historyViewHolder.productLogo);
                historyViewHolder.productLogo.setBackgroundColor(ColorUtils.getColor(context, R.color.colorGray2));
            }

            // mutate() gives this view its own drawable state, so changing the stroke does not
            // alter the border of other views that share the same background resource.
            GradientDrawable drawable = (GradientDrawable) historyViewHolder.productType.getBackground().mutate();
            if (items.get(position).getProductTypeName() != null && !items.get(position).getProductTypeName().isEmpty()) {
                historyViewHolder.productType.setVisibility(View.VISIBLE);
                historyViewHolder.productType.setText(items.get(position).getProductTypeName());
                // The type code picks one colour for both the text and a 3-pixel border. For
                // example, code 200 gives red text and a red stroke, and any unlisted code falls
                // back to cyan.
                int typeCode = items.get(position).getProductTypeCode();
                if (typeCode == 120) {
                    historyViewHolder.productType.setTextColor(ColorUtils.getColor(context, R.color.colorTeal));
                    drawable.setStroke(3, ColorUtils.getColor(context, R.color.colorTeal));
                } else if (typeCode == 131) {
                    historyViewHolder.productType.setTextColor(ColorUtils.getColor(context, R.color.colorIndigo));
                    drawable.setStroke(3, ColorUtils.getColor(context, R.color.colorIndigo));
                } else if (typeCode == 200) {
                    historyViewHolder.productType.setTextColor(ColorUtils.getColor(context, R.color.colorRed));
                    drawable.setStroke(3, ColorUtils.getColor(context, R.color.colorRed));
                } else if (typeCode == 300) {
                    historyViewHolder.productType.setTextColor(ColorUtils.getColor(context, R.color.colorAmber));
                    drawable.setStroke(3, ColorUtils.getColor(context, R.color.colorAmber));
                } else {
                    historyViewHolder.productType.setTextColor(ColorUtils.getColor(context, R.color.colorCyan));
                    drawable.setStroke(3, ColorUtils.getColor(context, R.color.colorCyan));
                }

            } else {
                // The label is hidden when there is no type name, but its colours are still set
                // from the code. This branch has its own mapping, in which 300 gives cyan and
                // unlisted codes give amber.
                historyViewHolder.productType.setVisibility(View.GONE);
                int typeCode = items.get(position).getProductTypeCode();
                if (typeCode == 120) {
                    historyViewHolder.productType.setTextColor(ColorUtils.getColor(context, R.color.colorTeal));
                    drawable.setStroke(3, ColorUtils.getColor(context, R.color.colorTeal));
                } else if (typeCode == 131) {
                    historyViewHolder.productType.setTextColor(ColorUtils.getColor(context, R.color.colorIndigo));
                    drawable.setStroke(3, ColorUtils.getColor(context, R.color.colorIndigo));
                } else if (typeCode == 200) {
                    historyViewHolder.productType.setTextColor(ColorUtils.getColor(context, R.color.colorRed));
                    drawable.setStroke(3, ColorUtils.getColor(context, R.color.colorRed));
                } else if (typeCode == 300) {
                    historyViewHolder.productType.setTextColor(ColorUtils.getColor(context, R.color.colorCyan));
                    drawable.setStroke(3, ColorUtils.getColor(context, R.color.colorCyan));
                } else {
                    historyViewHolder.productType.setTextColor(ColorUtils.getColor(context, R.color.colorAmber));
                    drawable.setStroke(3, ColorUtils.getColor(context, R.color.colorAmber));
                }
            }
        }

    }

    @Override
    public void addItems(ArrayList<SuccessHistory> items) {
        // Like addItem, this is skipped while no list is set and does not notify.
        if (this.items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, whatever the list holds there. With four entries, for
        // example, positions 1 to 3 are rows.
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // The count is the list size, so the header takes one of its slots rather than being added
        // on top.
        return items == null ? 0 : items.size();
    }
}
