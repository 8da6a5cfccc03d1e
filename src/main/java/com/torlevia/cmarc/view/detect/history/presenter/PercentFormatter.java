/*
 * Labels pie slice values as a number with two decimals followed by a percent sign.
 */
package com.torlevia.cmarc.view.detect.history.presenter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

class PercentFormatter implements IValueFormatter {

    final HistoryPresenterImpl presenter;

    PercentFormatter(HistoryPresenterImpl historyPresenterImpl) {
        presenter = historyPresenterImpl;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // String.format uses the default locale, so 33.333 becomes 33.33% here but may use a comma
        // as separator in some locales.
        String percent = String.format("%.2f", value);
        return String.valueOf(percent.toString() + "%");
    }
}
