/*
 * Presenter for the detection history screen. loadHistories shows progress and starts
 * LoadHistoriesTask on a new thread, and that task calls fetchDomesticHistories and
 * fetchIntlHistories as blocking Retrofit requests. Results are posted back to the main thread,
 * where buildCharts counts successes by product category and both successes and failures by week,
 * then passes the results to the view through drawBarChart and drawPieChart. The chart model
 * reports selections back through onItemSelected, which reads from the list model, so
 * bindListModel must run before any selection.
 */
package com.torlevia.cmarc.view.detect.history.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.customview.RankingItemView;
import com.torlevia.cmarc.model.FailedHistory;
import com.torlevia.cmarc.model.Repo_Histories;
import com.torlevia.cmarc.model.Repo_IntlHistories;
import com.torlevia.cmarc.model.SuccessHistory;
import app.util.ColorUtils;
import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.util.ServerConfig;
import com.torlevia.cmarc.view.detect.history.adapter.HistoryAdapterListener;
import com.torlevia.cmarc.view.detect.history.adapter.HistoryDataSource;
import com.torlevia.cmarc.view.detect.history.listener.PositionListener;

import app.api.ConsumerApi;
import app.api.ConsumerApiCN;
import app.ui.base.presenter.BasePresenter;

import retrofit2.Call;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class HistoryPresenterImpl extends BasePresenter implements HistoryPresenter, PositionListener {

    /**
     * Receives all chart, legend and dialog output; the helper tasks reach it through the
     * presenter.
     */
    HistoryView historyView;
    /**
     * Set by bindChartModel and used to register this presenter as the item listener.
     */
    HistoryAdapterListener chartModel;
    /**
     * Set by bindListModel; onItemSelected reads items from it and ShowResultTask fills it.
     */
    HistoryDataSource listModel;
    /**
     * Empty list handed to the list model when it is bound.
     */
    ArrayList<SuccessHistory> successHistories;

    public HistoryPresenterImpl(HistoryView view) {
        super(view);
        historyView = view;
        successHistories = new ArrayList<SuccessHistory>();
    }

    /**
     * Draws the category pie from entries that are already sorted by count descending. The first
     * five become their own slices and the rest are summed into one etc slice, which gives at most
     * six slices, one for each listed color. For counts 9,7,5,4,3,2,1 the slices are 9,7,5,4,3 and
     * an etc slice of 3.
     */
    private void drawPieChart(Context context, ArrayList<CountEntry> entries) {
        // Colors apply in entry order, so slice i and legend row i share colors.get(i).
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#ffff99"));
        colors.add(Color.parseColor("#bdf6e9"));
        colors.add(Color.parseColor("#ffdfba"));
        colors.add(Color.parseColor("#bae1ff"));
        colors.add(Color.parseColor("#ffd1dc"));
        colors.add(Color.parseColor("#fcd2a8"));

        ArrayList<PieEntry> pieEntries = new ArrayList<PieEntry>();
        int etcCount = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (i < 5) {
                pieEntries.add(new PieEntry(entries.get(i).getCount(), entries.get(i).getName()));
            } else {
                etcCount += entries.get(i).getCount();
            }
        }

        if (etcCount > 0) {
            pieEntries.add(new PieEntry(etcCount, context.getResources().getString(R.string.History_etc)));
        }

        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet.setValueTextColor(ColorUtils.getColor(context, R.color.colorDarkGray));
        pieDataSet.setValueFormatter(new PercentFormatter(this));
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setValueTextSize(7f);
        pieDataSet.setColors(colors);
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        pieDataSet.setValueTypeface(Typeface.DEFAULT_BOLD);

        // The second argument is the number of categories, not the number of histories.
        historyView.showPieChart(pieDataSet, entries.size());

        // Legend rows cover at most the top five categories, ranked from 1, and never include the
        // etc slice.
        ArrayList<View> tops = new ArrayList<View>();
        for (int i = 0; i < entries.size(); i++) {
            RankingItemView rankingItemView = new RankingItemView(context);
            rankingItemView.bind(entries.get(i).getName(), colors.get(i), i + 1, entries.get(i).getCount());
            tops.add(rankingItemView);
            // Stopping after index 4 keeps colors.get(i) inside the six colors.
            if (i == 4) {
                break;
            }
        }

        historyView.showLegend(tops);
    }

    /**
     * Runs on the main thread from ShowResultTask. Each success is counted under its category and
     * in one of four weekly buckets, and each failure only in a bucket. Bucket 3 is the seven days
     * ending today, buckets 2 and 1 are the two weeks before that, and bucket 0 takes anything
     * older or dated after today.
     */
    final void buildCharts(Context context, ArrayList<SuccessHistory> successHistories, ArrayList<FailedHistory> failHistories) {
        HashMap<String, CountEntry> entriesByCategory = new HashMap<>();
        // Index 0 is the oldest bucket and 3 the newest, matching the bar chart's x positions.
        int[] successArr = new int[]{0, 0, 0, 0};
        int[] failArr = new int[]{0, 0, 0, 0};

        // Today's end of day is the reference from which every record's day offset is measured.
        Calendar currentCal = Calendar.getInstance();
        currentCal.set(Calendar.HOUR_OF_DAY, 23);
        currentCal.set(Calendar.MINUTE, 59);
        currentCal.set(Calendar.SECOND, 59);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String historyName;
        for (int i = 0; i < successHistories.size(); ++i) {
            // The last segment of the product class path is the category that is counted
            historyName = successHistories.get(i).getProductClass().replace(" ", "");
            String[] historyNames = historyName.split(">");

            int curCount;
            // Spaces are removed even inside names, so "Food > Dark Chocolate" gives
            // DarkChocolate, and a path without > keeps the whole string.
            historyName = historyNames[historyNames.length - 1];
            if (entriesByCategory.containsKey(historyName)) {
                CountEntry countEntry = entriesByCategory.get(historyName);
                curCount = countEntry.getCount();
                countEntry.setCount(curCount + 1);
            } else {
                entriesByCategory.put(historyName, new CountEntry(historyName, 1));
            }

            // A success whose time fails to parse is still counted by category but falls into no
            // bucket.
            try {
                Date date = simpleDateFormat.parse(successHistories.get(i).getFormattedDetectTime());
                Calendar recordCal = Calendar.getInstance();
                recordCal.setTime(date);
                // Moving the record to its own end of day makes the difference a whole number of
                // days, so a record from three days ago gives -3.
                recordCal.set(Calendar.HOUR_OF_DAY, 23);
                recordCal.set(Calendar.MINUTE, 59);
                recordCal.set(Calendar.SECOND, 59);
                long time = recordCal.getTimeInMillis() - currentCal.getTimeInMillis();

                // Weekly buckets by days back from today: index 3 is the latest week, 0 everything else
                curCount = (int) (time / 1000L / 86400L);
                // Offsets 0 to -6 go to bucket 3, -7 to -13 to bucket 2 and -14 to -20 to bucket
                // 1; a record nine days old gives -9 and lands in bucket 2.
                if (curCount <= 0L && curCount >= -6L) {
                    ++successArr[3];
                } else if (curCount <= -7L && curCount >= -13L) {
                    ++successArr[2];
                } else if (curCount <= -14L && curCount >= -20L) {
                    ++successArr[1];
                } else {
                    ++successArr[0];
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Failure times are not moved to end of day, so the difference carries a fraction of a day
        // that integer division truncates toward zero; a failure from yesterday at 10:00 is about
        // -1.58 days and counts as -1.
        for (int i = 0; i < failHistories.size(); ++i) {
            try {
                Date date = simpleDateFormat.parse(failHistories.get(i).getDetectTime());
                Calendar recordCal = Calendar.getInstance();
                recordCal.setTime(date);
                long time = recordCal.getTimeInMillis() - currentCal.getTimeInMillis();

                int curCount = (int) (time / 1000L / 86400L);
                if (curCount <= 0L && curCount >= -6L) {
                    ++failArr[3];
                } else if (curCount <= -7L && curCount >= -13L) {
                    ++failArr[2];
                } else if (curCount <= -14L && curCount >= -20L) {
                    ++failArr[1];
                } else {
                    ++failArr[0];
                }
            } catch (ParseException e) {
                // An unparsable failure time is printed and left out of every bucket.
                e.printStackTrace();
            }
        }

        drawBarChart(successArr, failArr);

        // Map values are copied into a list so they can be sorted; because the sort is stable,
        // ties keep the unspecified HashMap iteration order.
        ArrayList<CountEntry> countEntries = new ArrayList<CountEntry>();
        countEntries.addAll(entriesByCategory.values());

        Collections.sort(countEntries, new CountDescComparator());

        drawPieChart(context, countEntries);

    }


    /**
     * Sums each array's four buckets for the totals and turns bucket i into a bar entry at x = i,
     * so the oldest week is drawn first. Both datasets get empty labels.
     */
    private void drawBarChart(int[] totalSuccessCount, int[] totalFailCount) {
        int totalSuccess = 0;
        int totalFail = 0;

        for (int i = 0; i < 4; i++) {
            totalSuccess += totalSuccessCount[i];
            totalFail += totalFailCount[i];
        }

        List<BarEntry> failVals = new ArrayList<BarEntry>();
        List<BarEntry> successVals = new ArrayList<BarEntry>();

        for (int i = 0; i < 4; i++) {
            failVals.add(new BarEntry(i, totalFailCount[i]));
            successVals.add(new BarEntry(i, totalSuccessCount[i]));
        }
        BarDataSet failBarData = new BarDataSet(failVals, "");

        BarDataSet successBarData = new BarDataSet(successVals, "");

        historyView.showBarChart(successBarData, failBarData, totalSuccess, totalFail);

    }


    /**
     * Blocking Retrofit call, so it must run off the main thread, as LoadHistoriesTask does.
     * Returns the parsed body, or null on an IOException, and Retrofit's body() is also null for a
     * non-2xx HTTP reply.
     */
    final Repo_Histories fetchDomesticHistories(Context context) {
        // Takes the part before the first space of the current time in the Asia/Shanghai zone and
        // removes its hyphens.
        String currentTime = GeoUtils.formatCurrentTime(TimeZone.getTimeZone("Asia/Shanghai")).split(" ")[0].replace("-", "");
        Call<Repo_Histories> response = ServerConfig.getRetrofit(context)
                .create(ConsumerApi.class)
                .getRecentDetectionList("101",
                        AppController.getInstance().getCurrentUser().getToken(),
                        GeoUtils.getCountryCode(context),
                        AppController.getInstance().getCurrentUser().getAppUserId(),
                        currentTime);
        try {
            return response.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Sends the same request shape as fetchDomesticHistories to the international Retrofit client
     * and API, and also returns null on an IOException.
     */
    final Repo_IntlHistories fetchIntlHistories(Context context) {
        String currentTime = GeoUtils.formatCurrentTime(TimeZone.getTimeZone("Asia/Shanghai")).split(" ")[0].replace("-", "");
        Call<Repo_IntlHistories> response = ServerConfig.getIntlRetrofit(context)
                .create(ConsumerApiCN.class)
                .getRecentHistoriesCN("101",
                        AppController.getInstance().getCurrentUser().getToken(),
                        GeoUtils.getCountryCode(context), AppController.getInstance().getCurrentUser().getAppUserId(), currentTime);

        try {
            return response.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void bindListModel(HistoryDataSource listModel) {
        // setItems receives the presenter's own list instance.
        this.listModel = listModel;
        this.listModel.setItems(successHistories);
    }

    @Override
    public void bindChartModel(HistoryAdapterListener chartModel) {
        this.chartModel = chartModel;
        // Registers this presenter so that chart item selections arrive at onItemSelected.
        this.chartModel.setItemListener(this);
    }

    @Override
    public void onItemSelected(int index) {
        historyView.showProductInfo(listModel.getItem(index).getSequence());
    }

    @Override
    public void loadHistories(Context context) {
        // Shown before the thread starts, and each of the three result tasks the loader can post
        // hides it again.
        this.historyView.showProgress();
        // Each call starts a new thread, so repeated calls run loads in parallel.
        Thread t = new Thread(new LoadHistoriesTask(this, context));
        t.start();
    }


    /**
     * Sorts category counts from highest to lowest, with equal counts comparing as 0.
     */
    class CountDescComparator implements Comparator<CountEntry> {

        @Override
        public int compare(CountEntry lhs, CountEntry rhs) {
            if (lhs.getCount() > rhs.getCount()) {
                return -1;
            } else if (lhs.getCount() < rhs.getCount()) {
                return 1;
            } else {
                return 0;
            }
        }
    }


    /**
     * Mutable tally for one category name; buildCharts increments it in place through setCount
     * while the entry stays in the map.
     */
    public class CountEntry {
        String name;
        int count;

        public CountEntry(String str, int num) {
            name = str;
            count = num;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int num) {
            count = num;
        }

        public String getName() {
            return name;
        }

    }
}
