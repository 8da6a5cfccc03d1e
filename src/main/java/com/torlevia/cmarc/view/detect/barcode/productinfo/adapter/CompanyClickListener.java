/*
 * Click handler for one company row: it passes the position fixed at bind time to the adapter's
 * selection listener, and does nothing while none is set.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo.adapter;

import android.view.View;

class CompanyClickListener implements View.OnClickListener {

    final CompanyAdapter adapter;
    final int position;

    CompanyClickListener(CompanyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.selectListener != null)
            this.adapter.selectListener.onItemSelected(this.position);
    }
}
