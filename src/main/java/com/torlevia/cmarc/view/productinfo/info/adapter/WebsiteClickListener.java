/*
 * Forwards a click on the company-website text to the adapter's item-click listener, passing the
 * position captured when the row was bound.
 */
package com.torlevia.cmarc.view.productinfo.info.adapter;

import android.view.View;

class WebsiteClickListener implements View.OnClickListener
{
    final ProductInfoAdapter adapter;
    final int position;

    WebsiteClickListener(ProductInfoAdapter adapter, int position)
    {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        adapter.itemClickListener.onItemClick(position);
    }
}
