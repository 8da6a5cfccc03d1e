/*
 * Row click handler that passes the row's bound position to the adapter's current
 * PositionListener, if one is set.
 */
package com.torlevia.cmarc.view.detect.history.adapter;

import android.view.View;

import com.torlevia.cmarc.view.detect.history.listener.PositionListener;

class ItemClickListener implements View.OnClickListener {
    final int position;
    final HistoryAdapter adapter;

    ItemClickListener(HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the adapter at click time, not at bind time, so a listener set
        // after binding still receives the click.
        PositionListener listener = adapter.itemListener;
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

}
