/*
 * Loads the signed-in user's detection histories from a domestic server and an international
 * server on a worker thread, merges them, and posts the result to the main looper. There, success
 * entries fill the list data source, and both lists feed the weekly bar chart and the category
 * pie. A 403 from the domestic server ends the load with a logout dialog. bindListModel must run
 * before a load finishes, because the posted update writes to listModel, and bindChart routes
 * selections back through onItemSelected.
 */
package app.history;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import app.api.ChinaConsumerApi;
import app.api.ConsumerApi;
import com.torlevia.cmarc.util.AccountPrefs;
import app.util.ColorUtils;
import app.util.GeoUtils;
import app.util.ServerConfig;
import com.torlevia.cmarc.view.detect.history.listener.PositionListener;
import com.torlevia.cmarc.model.FailedHistory;
import com.torlevia.cmarc.model.Repo_Histories;
import com.torlevia.cmarc.model.Repo_IntlHistories;
import com.torlevia.cmarc.model.SuccessHistory;

import com.torlevia.cmarc.customview.RankingItemView;
import com.torlevia.cmarc.view.detect.history.adapter.HistoryAdapterListener;
import com.torlevia.cmarc.view.detect.history.adapter.HistoryDataSource;

import base.BasePresenter2;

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

public class HistoryPresenterImpl extends BasePresenter2 implements HistoryPresenter, PositionListener {

    HistoryView view;
    HistoryAdapterListener chartModel;
    HistoryDataSource listModel;
    /**
     * Starts empty and is the list given to the data source in bindListModel; loadHistories fills
     * a separate local list of the same name.
     */
    ArrayList<SuccessHistory> successHistories;

    public HistoryPresenterImpl(HistoryView view) {
        super(view);
        this.view = view;
        successHistories = new ArrayList<>();
    }

    /**
     * Blocking request for recent detections, sent with today's Shanghai date, so it must run off
     * the main thread. It returns null on an IOException and also when Retrofit gives no body for
     * an unsuccessful HTTP status.
     */
    final Repo_Histories fetchDomesticHistories(Context context) {
        String currentDate = GeoUtils.formatNow(TimeZone.getTimeZone("Asia/Shanghai")).split(" ")[0].replace("-", ""); // yyyymmdd
        String token = AppController.getInstance().getCurrentUser().getToken();
        ConsumerApi consumerApi = ServerConfig.getService(context).create(ConsumerApi.class);
        // history 를 서버에 요청함
        Call<Repo_Histories> call = consumerApi.getRecentDetectionList(
                "101",
                token,
                GeoUtils.getDefaultCountry(context),
                AppController.getInstance().getCurrentUser().getAppUserId(),
                currentDate
        );
        try {
            return call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same request against the international service through ChinaConsumerApi; loadHistories
     * merges the two replies.
     */
    final Repo_IntlHistories fetchIntlHistories(Context context) {
        String currentDate = GeoUtils.formatNow(TimeZone.getTimeZone("Asia/Shanghai")).split(" ")[0].replace("-", ""); // yyyymmdd
        String token = AppController.getInstance().getCurrentUser().getToken();
        ChinaConsumerApi consumerApi = ServerConfig.getIntlService(context).create(ChinaConsumerApi.class);
        // history 를 서버에 요청함
        Call<Repo_IntlHistories> call = consumerApi.getRecentDetectionListCn(
                "101",
                token,
                GeoUtils.getDefaultCountry(context),
                AppController.getInstance().getCurrentUser().getAppUserId(),
                currentDate
        );
        try {
            return call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects both arrays to hold at least four weekly counts, oldest at index 0 and the current
     * week at index 3. Each index becomes the x position of one bar, and the summed totals go to
     * the view with the two data sets.
     */
    private void showWeeklyBars(int[] countsSuccess, int countsFail[]) {
        int totalCountSuccess = 0;
        int totalCountFail = 0;
        for (int index = 0; index < 4; index++) {
            totalCountSuccess += countsSuccess[index];
            totalCountFail += countsFail[index];
        }

        List<BarEntry> barEntriesFail = new ArrayList<>();
        List<BarEntry> barEntriesSuccess = new ArrayList<>();

        for (int index = 0; index < 4; index++) {
            barEntriesFail.add(new BarEntry(index, countsFail[index]));
            barEntriesSuccess.add(new BarEntry(index, countsSuccess[index]));
        }

        BarDataSet barDataSetFail = new BarDataSet(barEntriesFail, "");
        BarDataSet barDataSetSuccess = new BarDataSet(barEntriesSuccess, "");

        view.showBarChart(barDataSetSuccess, barDataSetFail, totalCountSuccess, totalCountFail);
    }

    /**
     * Counts successful detections per product category and sorts both lists into four weekly
     * buckets ending today, then shows the bars and the category pie; loadHistories calls it
     * inside its main-looper post.
     */
    final void computeStatistics(Context context, ArrayList<SuccessHistory> successHistories, ArrayList<FailedHistory> failedHistories) {
        HashMap<String, CategoryCount> categoryCountHashMap = new HashMap<>();
        int[] countByWeekFail = {0, 0, 0, 0};
        int[] countByWeekSuccess = {0, 0, 0, 0};

        // Today at 23:59:59 in the default time zone; its milliseconds are not cleared, so a
        // same-day difference is slightly negative and still truncates to 0 days.
        Calendar nextMaxCalendar = Calendar.getInstance();
        nextMaxCalendar.set(Calendar.HOUR_OF_DAY, 23);
        nextMaxCalendar.set(Calendar.MINUTE, 59);
        nextMaxCalendar.set(Calendar.SECOND, 59);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        for (int index = 0; index < successHistories.size(); index++) {
            // The category is the last '>'-separated segment with all spaces removed, e.g. "Food >
            // Fruit > Apple" gives "Apple"; a value without '>' is used whole.
            String[] splitCategory = successHistories.get(index).getProductClass().replace(" ", "").split(">");
            String category = splitCategory[splitCategory.length - 1];

            // Counting happens before the time is parsed, so an entry whose time fails to parse
            // still counts for its category but for no week.
            if (categoryCountHashMap.containsKey(category)) {
                CategoryCount categoryCount = categoryCountHashMap.get(category);
                categoryCount.setCount(categoryCount.getCount() + 1);

            } else {
                CategoryCount categoryCount = new CategoryCount(category, 1);
                categoryCountHashMap.put(category, categoryCount);
            }

            try {
                Date detectTime = simpleDateFormat.parse(successHistories.get(index).getFormattedDetectTime());
                Calendar detectCalendar = Calendar.getInstance();
                detectCalendar.setTime(detectTime);
                // Moving the detection to 23:59:59 of its day makes the difference whole days; a
                // detection three days ago at 08:00 gives days = -3.
                detectCalendar.set(Calendar.HOUR_OF_DAY, 23);
                detectCalendar.set(Calendar.MINUTE, 59);
                detectCalendar.set(Calendar.SECOND, 59);
                long difference = detectCalendar.getTimeInMillis() - nextMaxCalendar.getTimeInMillis();
                long days = difference / 1000 / 60 / 60 / 24;

                // Each bucket is a 7-day window counted back from today: 0..-6 is index 3, -7..-13
                // is index 2 and -14..-20 is index 1. Anything older, or any date after today,
                // goes to index 0.
                if (days <= 0 && days >= -6) {
                    // this week
                    countByWeekSuccess[3]++;

                } else if (days <= -7 && days >= -13) {
                    // 1 week ago
                    countByWeekSuccess[2]++;

                } else if (days <= -14 && days >= -20) {
                    // 2 week ago
                    countByWeekSuccess[1]++;

                } else {
                    // 3 weeks ago or earlier
                    countByWeekSuccess[0]++;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        for (int index = 0; index < failedHistories.size(); index++) {
            try {
                Date detectTime = simpleDateFormat.parse(failedHistories.get(index).getDetectTime());
                Calendar detectCalendar = Calendar.getInstance();
                detectCalendar.setTime(detectTime);
                // Failed entries keep their real time of day, and the division truncates toward
                // zero. A detection 6 days ago at 10:00 is about -6 days 14 hours, gives -6 and
                // counts as this week.
                long difference = detectCalendar.getTimeInMillis() - nextMaxCalendar.getTimeInMillis();
                long days = difference / 1000 / 60 / 60 / 24;

                if (days <= 0 && days >= -6) {
                    // this week
                    countByWeekFail[3]++;

                } else if (days <= -7 && days >= -13) {
                    // 1 week ago
                    countByWeekFail[2]++;

                } else if (days <= -14 && days >= -20) {
                    // 2 week ago
                    countByWeekFail[1]++;

                } else {
                    // 3 weeks ago or earlier
                    countByWeekFail[0]++;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // 성공 / 실패 을 그래프로 보여줌
        showWeeklyBars(countByWeekSuccess, countByWeekFail);

        // Collections.sort is stable, so categories with equal counts keep the HashMap's iteration
        // order, which is unspecified.
        ArrayList<CategoryCount> arrayList = new ArrayList<>();
        arrayList.addAll(categoryCountHashMap.values());
        Collections.sort(arrayList, new CountDescComparator());

        showCategoryPie(context, arrayList);
    }

    /**
     * Six colours cover at most five category slices plus the etc slice.
     */
    private void showCategoryPie(Context context, ArrayList<CategoryCount> arrayList) {
        ArrayList<Integer> colorList = new ArrayList<>();
        colorList.add(Color.parseColor("#ffff99")); //yellow
        colorList.add(Color.parseColor("#bdf6e9")); //green
        colorList.add(Color.parseColor("#ffdfba")); //orange
        colorList.add(Color.parseColor("#bae1ff")); //blue
        colorList.add(Color.parseColor("#ffd1dc")); //pink
        colorList.add(Color.parseColor("#fcd2a8")); //yellow orange

        // 상위 5개 제품 이름과 측정 횟수를 보여줌
        ArrayList<PieEntry> pieEntryArrayList = new ArrayList<>();
        int etc = 0;
        // The input is sorted by count, largest first, so the first five are the biggest and the
        // rest are summed into one etc slice; counts 9,5,4,3,2,1,1 give five slices and etc = 2.
        for (int index = 0; index < arrayList.size(); index++) {
            if (index < 5) {
                pieEntryArrayList.add(new PieEntry(arrayList.get(index).getCount(), arrayList.get(index).getCategory()));

            } else {
                etc += arrayList.get(index).getCount();
            }
        }
        if (etc > 0) {
            pieEntryArrayList.add(new PieEntry(etc, context.getResources().getString(R.string.History_etc)));
        }

        PieDataSet pieDataSet = new PieDataSet(pieEntryArrayList, "");
        pieDataSet.setValueTextColor(ColorUtils.getColor(context, R.color.colorDarkGray));
        pieDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Two decimals plus a percent sign; String.format uses the default locale, so the
                // decimal separator may be a comma.
                return String.format("%.2f", value) + "%";
            }
        });
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setValueTextSize(7f);
        pieDataSet.setColors(colorList);
        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        pieDataSet.setValueTypeface(Typeface.DEFAULT_BOLD);

        // The size passed is the number of categories, not the number of slices, which is at most
        // six.
        view.showPieChart(pieDataSet, arrayList.size());

        ArrayList<View> legendViews = new ArrayList<>();
        // Legend rows mirror the first five slices with matching colour indexes; the break after
        // index 4 keeps colorList.get within the five category colours.
        for (int index = 0; index < arrayList.size(); index++) {
            RankingItemView legendView  = new RankingItemView(context);
            legendView.bind(arrayList.get(index).getCategory(), colorList.get(index), index + 1, arrayList.get(index).getCount());
            legendViews.add(legendView);

            if (index == 4) {
                break;
            }
        }

        view.showLegend(legendViews);
    }

    @Override
    public void loadHistories(final Context context) {
        view.showLoading();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<SuccessHistory> successHistories = new ArrayList<>();
                final ArrayList<FailedHistory> failedHistories = new ArrayList<>();

                final Repo_Histories repoHistories = fetchDomesticHistories(context);
                // A 200 result code adds both lists. A 403 posts a dialog whose button logs out
                // and closes the view, then returns without asking the international server.
                if (repoHistories != null && repoHistories.getResultCode() == 200) {
                    successHistories.addAll(repoHistories.getSucDetectionList());
                    failedHistories.addAll(repoHistories.getFailDetectionList());

                } else if (repoHistories != null && repoHistories.getResultCode() == 403) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();

                            view.showDialog(
                                    repoHistories.getResultMessage(context),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AccountPrefs.logout(context);
                                            view.finishView();
                                        }
                                    },
                                    null,
                                    false
                            );
                        }
                    });

                    return;
                }

                // Reached when the domestic reply was 200, null, or carried some other code.
                final Repo_IntlHistories repoIntlHistories = fetchIntlHistories(context);
                // If the international reply is not 200 but either reply exists, loading goes on
                // with whatever was collected, possibly nothing. The connection error dialog
                // appears only when both replies are null.
                if (repoIntlHistories != null && repoIntlHistories.getResultCode() == 200) {
                    successHistories.addAll(repoIntlHistories.getSucDetectionList());
                    failedHistories.addAll(repoIntlHistories.getFailDetectionList());

                } else if (repoHistories != null || repoIntlHistories != null) {
                    // DO nothing
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();

                            view.showDialog(
                                    context.getResources().getString(R.string.errorConnectionServer),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    },
                                    null,
                                    false
                            );
                        }
                    });

                    return;
                }

                // Swapping the arguments sorts newest first; a pair with a time that fails to
                // parse compares as equal.
                Collections.sort(successHistories, new Comparator<SuccessHistory>() {
                    @Override
                    public int compare(SuccessHistory o1, SuccessHistory o2) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        try {
                            Date date1 = simpleDateFormat.parse(o2.getFormattedDetectTime());  // for descent, 2 and 1 must be reversed.
                            Date date2 = simpleDateFormat.parse(o1.getFormattedDetectTime());
                            return date1.compareTo(date2);

                        } catch (ParseException e) {
                        }

                        return 0;
                    }
                });

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        // A null item goes into the data source ahead of the loaded histories.
                        listModel.addItem(null);
                        listModel.addItems(successHistories);
                        // Runs after the list is filled; failed histories feed only the charts.
                        computeStatistics(context, successHistories, failedHistories);
                        view.onDataLoaded();
                    }
                });
            }
        }).start();
    }

    @Override
    public void bindChart(HistoryAdapterListener chartModel) {
        // Registers this presenter as the item listener so that selections reach onItemSelected.
        this.chartModel = chartModel;
        this.chartModel.setItemListener(this);
    }

    @Override
    public void onItemSelected(int position) {
        // position indexes listModel, not the local sorted list; the item's sequence selects the
        // product to show.
        SuccessHistory successHistory = listModel.getItem(position);
        view.showProductInfo(successHistory.getSequence());
    }

    @Override
    public void bindListModel(HistoryDataSource listModel) {
        // Hands the data source the field list, which nothing here fills; loaded histories arrive
        // later through addItem and addItems.
        this.listModel = listModel;
        this.listModel.setItems(successHistories);
    }

    /**
     * Mutable per-category tally: computeStatistics keeps one instance per category key and
     * increments it in place.
     */
    public class CategoryCount {

        String category;
        int count;

        public CategoryCount(String category, int count) {
            this.category = category;
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public String getCategory() {
            return category;
        }

        public void setCount(int count) {
            this.count = count;
        }

    }

    /**
     * Higher counts come first and ties return 0, so under a stable sort equal counts keep their
     * prior order.
     */
    class CountDescComparator implements Comparator<CategoryCount> {
        @Override
        public int compare(CategoryCount o1, CategoryCount o2) {
            if (o1.getCount() > o2.getCount()) {
                return -1;

            } else if (o1.getCount() < o2.getCount()) {
                return 1;

            } else {
                return 0;
            }
        }
    }
}
