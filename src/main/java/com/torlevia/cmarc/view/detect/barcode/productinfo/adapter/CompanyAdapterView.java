/*
 * Lets the presenter attach a row selection listener to the company list and redraw it.
 */
package com.torlevia.cmarc.view.detect.barcode.productinfo.adapter;

import com.torlevia.cmarc.view.detect.barcode.productinfo.listener.ItemSelectListener;

public interface CompanyAdapterView {
    void setItemSelectListener(ItemSelectListener listener);
    void refresh();
}
