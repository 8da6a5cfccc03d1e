/*
 * Data operations the adapter exposes: reading an entry by adapter position, appending one or many
 * entries, and replacing the whole list.
 */
package com.torlevia.cmarc.view.detect.history.adapter;

import com.torlevia.cmarc.model.SuccessHistory;

import java.util.ArrayList;

public interface HistoryDataSource {
    SuccessHistory getItem(int position);
    void addItem(SuccessHistory item);
    void setItems(ArrayList<SuccessHistory> items);
    void addItems(ArrayList<SuccessHistory> items);
}
