/*
 * Screen callbacks the history presenter drives: weekly bars with totals, the category pie with
 * its category count, legend rows, product details and load completion.
 */
package app.history;

import android.view.View;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;

import base.BaseView;

public interface HistoryView extends BaseView {

    void showLegend(ArrayList<View> views);
    void showProductInfo(long sequence);
    void showBarChart(BarDataSet setSuccess, BarDataSet setFail, int successCount, int failCount);
    void showPieChart(PieDataSet dataSet, int size);
    void onDataLoaded();

}
