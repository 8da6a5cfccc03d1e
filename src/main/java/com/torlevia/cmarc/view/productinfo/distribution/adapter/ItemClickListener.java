/*
 * Row click handler that passes its stored position to the adapter's current listener. The
 * listener is read at click time, and nothing happens while none is set.
 */
package com.torlevia.cmarc.view.productinfo.distribution.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final DistributionAdapter adapter;
    final int position;

    ItemClickListener(DistributionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) adapter.listener.onItemSelected(position);
    }
}
