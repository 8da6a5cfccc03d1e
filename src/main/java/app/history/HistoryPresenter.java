/*
 * Contract for the history presenter: it loads histories from a Context and binds the chart
 * listener and the list data source it fills.
 */
package app.history;

import android.content.Context;

import com.torlevia.cmarc.view.detect.history.adapter.HistoryAdapterListener;
import com.torlevia.cmarc.view.detect.history.adapter.HistoryDataSource;

import base.BasePresenter;

public interface HistoryPresenter extends BasePresenter{

    void loadHistories(Context context);
    void bindChart(HistoryAdapterListener chartModel);
    void bindListModel(HistoryDataSource listModel);

}
