/*
 * Lets a presenter redraw the license list and register its link-tap handler.
 */
package com.torlevia.cmarc.view.moremenu.openlicense.adapter;

import com.torlevia.cmarc.view.moremenu.openlicense.listener.LicenseClickHandler;

public interface LicenseAdapterControl
{
    void refresh();
    void setListener(LicenseClickHandler listener);
}
