/*
 * Presenter contract for the history screen, through which the view attaches the list and chart
 * models and asks for a load of histories.
 */
package com.torlevia.cmarc.view.detect.history.presenter;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;
import com.torlevia.cmarc.view.detect.history.adapter.HistoryAdapterListener;
import com.torlevia.cmarc.view.detect.history.adapter.HistoryDataSource;

public interface HistoryPresenter extends VersionChecker {
    void bindListModel(HistoryDataSource listModel);
    void bindChartModel(HistoryAdapterListener chartModel);
    void loadHistories(Context context);
}
