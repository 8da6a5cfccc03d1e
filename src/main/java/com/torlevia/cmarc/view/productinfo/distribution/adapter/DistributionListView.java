/*
 * Access to the adapter's rows: replace the whole list, append to it, or read one row by position.
 */
package com.torlevia.cmarc.view.productinfo.distribution.adapter;

import com.torlevia.cmarc.model.Distribution;

import java.util.ArrayList;

public interface DistributionListView {
    void setItems(ArrayList<Distribution> items);
    void addItems(ArrayList<Distribution> items);
    Distribution getItem(int position);
}
