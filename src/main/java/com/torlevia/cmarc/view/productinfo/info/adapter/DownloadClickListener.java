/*
 * Click handler for a row's download button. It forwards the position captured at bind time to the
 * adapter's current item-click listener, and does nothing while that listener is null.
 */
package com.torlevia.cmarc.view.productinfo.info.adapter;

import android.view.View;

class DownloadClickListener implements View.OnClickListener
{
    final ProductInfoAdapter adapter;
    final int position;

    DownloadClickListener(ProductInfoAdapter adapter, int position)
    {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        if (adapter.itemClickListener != null)
        {
            adapter.itemClickListener.onItemClick(position);
        }
    }
}
