package app.history;

import android.content.Context;

import adapter.ChartModel;
import adapter.ListModel;

import base.BasePresenter;

public interface HistoryPresenter extends BasePresenter{

    /**
     * bindListModel must come first, because the loaded items go into the bound list model.
     */
    void loadHistories(Context context);
    void bindChart(ChartModel chartModel);
    void bindListModel(ListModel listModel);

}
