/*
 * Orders success histories newest first by parsing each formatted detect time with the pattern
 * yyyy-MM-dd HH:mm:ss.
 */
package com.torlevia.cmarc.view.detect.history.presenter;

import com.torlevia.cmarc.model.SuccessHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

class DateDescComparator implements Comparator<SuccessHistory> {
    final LoadHistoriesTask loader;

    DateDescComparator(LoadHistoriesTask loadHistoriesTask) {
        loader = loadHistoriesTask;
    }

    @Override
    public int compare(SuccessHistory obj1, SuccessHistory obj2) {
        int result = 0;
        try {
            // Parsing obj2 into date1 reverses the natural order, so when obj1 is later the result
            // is negative and obj1 sorts first.
            Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(obj2.getFormattedDetectTime());
            Date date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(obj1.getFormattedDetectTime());
            result = date1.compareTo(date2);
        } catch (ParseException e) {}

        // If either time fails to parse, the pair compares as equal.
        return result;
    }
}
