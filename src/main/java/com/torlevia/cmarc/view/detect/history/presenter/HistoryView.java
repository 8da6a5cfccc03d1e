/*
 * Screen callbacks the history presenter drives: product details for a selected sequence, the
 * weekly bar chart with its totals, the category pie, its ranked legend rows, and showing loaded
 * content.
 */
package com.torlevia.cmarc.view.detect.history.presenter;

import android.view.View;

import app.ui.base.presenter.BaseView;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;

public interface HistoryView extends BaseView {
    void showProductInfo(long sequence);
    void showBarChart(BarDataSet successBarData, BarDataSet failBarData, int successtotal, int failtotal);
    void showPieChart(PieDataSet pieDataSet, int totalCount);
    void showLegend(ArrayList<View> tops);
    void showContent();
}
