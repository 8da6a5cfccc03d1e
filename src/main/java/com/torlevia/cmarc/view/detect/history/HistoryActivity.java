/*
 * Shows the user's detection history in several parts: a list, a grouped bar chart of successes
 * and failures over four weekly buckets, a category pie chart and a ranking legend. onCreate
 * creates the presenter and asks it to load histories, then initViews builds the adapter and
 * passes it to the presenter for both its list and chart bindings. The presenter then calls back
 * through the HistoryView methods. onDataLoaded attaches the adapter to the list, and
 * showBarChart, showPieChart and showLegend fill the charts and the ranking. showProductInfo opens
 * one product's detail screen.
 */
package com.torlevia.cmarc.view.detect.history;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.view.productinfo.info.ProductInfoActivity;

import app.util.ColorUtils;

import java.util.ArrayList;

import app.history.HistoryView;
import app.history.HistoryPresenter;
import app.history.HistoryPresenterImpl;
import app.base2.BaseActivity;
import com.torlevia.cmarc.view.detect.history.adapter.HistoryAdapter;
import base.BasePresenter;

public class HistoryActivity extends BaseActivity implements HistoryView
{
	HistoryPresenter presenter;

	HistoryAdapter adapter;
	RecyclerView recyclerView;
	Toolbar toolbar;
	BarChart barChart;

	PieChart pieChart;
	TextView monthlyCountText;
	LinearLayout rankingLayout;

	private void initViews()
	{
		setSupportActionBar(toolbar);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setAutoMeasureEnabled(true);

		RecyclerView recyclerView = findViewById(R.id.activity_history_RV_RecyclerView);
		this.recyclerView = recyclerView;
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setLayoutManager(layoutManager);
		HistoryAdapter adapter = new HistoryAdapter(this);
		this.adapter = adapter;
		// The presenter gets this one adapter for both its list-model and chart bindings.
		presenter.bindListModel(adapter);
		presenter.bindChart(this.adapter);

		barChart = (BarChart) findViewById(R.id.activity_histroy_BC_MonthlyChart);
		pieChart = (PieChart) findViewById(R.id.activity_histroy_PC_CategoryChart);

		monthlyCountText = (TextView) findViewById(R.id.activity_history_TV_MonthlyCount);
		rankingLayout = (LinearLayout) findViewById(R.id.activity_history_LL_Ranking);
	}


	@Override
	public void showBarChart(BarDataSet correctSet, BarDataSet incorrectSet, int successTotal, int failureTotal)
	{
		monthlyCountText.setText(getResources().getString(R.string.History_success) + " : " + successTotal + " " + getResources().getString(R.string.History_failure) +" : " + failureTotal);
		// The chart is only ever switched to visible, and only when either total is above zero;
		// with both totals at zero it keeps the visibility it already had.
		if(successTotal > 0 || failureTotal > 0)
		{
			barChart.setVisibility(View.VISIBLE);
		}
		barChart.setDrawBarShadow(false);
		barChart.setTouchEnabled(false);
		barChart.setDrawValueAboveBar(true);
		barChart.setPinchZoom(false);
		barChart.setDrawGridBackground(false);
		barChart.getDescription().setEnabled(false);
		barChart.setClickable(false);
		barChart.getLegend().setEnabled(false);

		// Four labels, one per bar group, oldest first: index 0 is the earlier period and index 3
		// the latest week.
		ArrayList<String> xData = new ArrayList<>();
		xData.add(getResources().getString(R.string.History_prev));
		xData.add(getResources().getString(R.string.History_3weekAgo));
		xData.add(getResources().getString(R.string.History_2weekAgo));
		xData.add(getResources().getString(R.string.History_1weekAgo));

		XAxis xAxis = barChart.getXAxis();
		xAxis.setLabelCount(xData.size());
		xAxis.setTextSize(13);
		xAxis.setYOffset(0);
		xAxis.setValueFormatter(new IndexAxisValueFormatter(xData));
		// The axis runs from 0 to 4 in steps of 1, so each of the four groups owns one unit and
		// the centered labels sit under the middle of each unit.
		xAxis.setAxisMinimum(0);
		xAxis.setAxisMaximum(4);
		xAxis.setGranularity(1);
		xAxis.setDrawAxisLine(false);
		xAxis.setDrawGridLines(false);
		xAxis.setCenterAxisLabels(true);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		YAxis yAxis = barChart.getAxisLeft();
		yAxis.setValueFormatter(new LargeValueFormatter());
		yAxis.setDrawGridLines(false);
		yAxis.setDrawAxisLine(false);
		yAxis.setEnabled(false);
		yAxis.setDrawLabels(false);

		barChart.getAxisRight().setEnabled(false);

		// Colors are applied per entry index, so only the fourth bar of each set (the latest week)
		// is colored: pink for incorrect and accent for correct. The first three bars stay light
		// gray.
		int[] barColors = new int[]{ColorUtils.getColor(this, R.color.colorLightGray), ColorUtils.getColor(this, R.color.colorLightGray), ColorUtils.getColor(this, R.color.colorLightGray), ColorUtils.getColor(this, R.color.colorPink)};
		int[] accentColors = new int[]{ColorUtils.getColor(this, R.color.colorLightGray), ColorUtils.getColor(this, R.color.colorLightGray), ColorUtils.getColor(this, R.color.colorLightGray), ColorUtils.getColor(this, R.color.colorAccent)};

		incorrectSet.setColors(barColors);
		correctSet.setColors(accentColors);
		correctSet.setValueTextSize(10);
		incorrectSet.setValueTextSize(10);
		correctSet.setValueFormatter(new IntValueFormatter());
		incorrectSet.setValueFormatter(new IntValueFormatter());

		correctSet.setValueTypeface(Typeface.DEFAULT_BOLD);
		incorrectSet.setValueTypeface(Typeface.DEFAULT_BOLD);

		ArrayList<IBarDataSet> dataSets = new ArrayList<>();
		// The correct set is added first, so within each group its bar is drawn to the left of the
		// incorrect bar.
		dataSets.add(correctSet);
		dataSets.add(incorrectSet);
		BarData data = new BarData(dataSets);
		barChart.setData(data);
		barChart.getBarData().setBarWidth(0.28f);
		// The bar width must fit the grouping: group space 0.36 plus two bars of 0.28 with 0.04
		// spacing each gives 0.36 + 2 × (0.28 + 0.04) = 1.0. That is exactly one x unit per group,
		// so groups starting at 0 fill the axis from 0 to 4.
		barChart.groupBars(0, 0.36f, 0.04f);
		barChart.animateY(1000);
	}

	@Override
	public void showPieChart(PieDataSet set, int total)
	{

		// The given set becomes the chart's only data set.
		PieData data = new PieData(set);
		pieChart.getLegend().setEnabled(false);
		// Slices are labeled as percentages of the whole rather than raw counts.
		pieChart.setUsePercentValues(true);
		pieChart.getDescription().setEnabled(false);
		pieChart.setEntryLabelTextSize(9);
		pieChart.setEntryLabelColor(Color.BLACK);
		pieChart.setEntryLabelTypeface(Typeface.DEFAULT_BOLD);
		pieChart.setHoleRadius(20);
		pieChart.setData(data);
		pieChart.animateY(1000);
		pieChart.setTouchEnabled(false);
		pieChart.setTransparentCircleRadius(0);
		// As with the bar chart, visibility is only switched on, and only when total is positive.
		if(total > 0)
		{
			pieChart.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected BasePresenter getPresenter()
	{
		return this.presenter;
	}

	@Override
	public void onDataLoaded()
	{
		// The adapter is attached only after the presenter reports that its data is loaded, so the
		// list stays empty until then.
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		initBackButton();
		setTitleText(R.string.History_title);
		presenter = new HistoryPresenterImpl(this);
		presenter.loadHistories(this);
		initViews();
	}

	@Override
	public void showLegend(ArrayList<View> views)
	{
		// Views are appended after any existing children and nothing is removed, so repeated calls
		// add to the earlier ranking rows.
		for(int i = 0; i < views.size(); i++)
		{
			rankingLayout.addView(views.get(i));
		}
		rankingLayout.invalidate();
	}

	@Override
	public void showProductInfo(long seq)
	{
		Intent intent = new Intent(this, ProductInfoActivity.class);
		// The product is passed under the "sequence" key, the same key OriginActivity uses when it
		// opens ProductInfoActivity.
		intent.putExtra("sequence", seq);
		startActivity(intent);
	}

	// Shows bar values as whole numbers
	class IntValueFormatter implements IValueFormatter
	{
		@Override
		public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler)
		{
			// The cast truncates toward zero, so 12.0 shows as "12" and 2.7 would show as "2".
			int v = (int) value;
			return String.valueOf(v);
		}
	}
}
