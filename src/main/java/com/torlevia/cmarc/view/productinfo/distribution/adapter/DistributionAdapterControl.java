/*
 * Adapter operations for setting the row-selection listener and forcing a full redraw.
 */
package com.torlevia.cmarc.view.productinfo.distribution.adapter;

import com.torlevia.cmarc.view.productinfo.distribution.callback.ItemSelectListener;

public interface DistributionAdapterControl {
    void setListener(ItemSelectListener listener);
    void refresh();
}
