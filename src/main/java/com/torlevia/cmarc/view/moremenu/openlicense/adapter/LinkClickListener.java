/*
 * Forwards a link tap to the adapter's current handler with the position captured at bind time;
 * with no handler set, the tap is ignored.
 */
package com.torlevia.cmarc.view.moremenu.openlicense.adapter;

import android.view.View;

class LinkClickListener implements View.OnClickListener
{
    final LicenseAdapter adapter;
    final int position;

    LinkClickListener(LicenseAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        if (adapter.listener != null) adapter.listener.onLinkClick(position);
    }
}
