/*
 * Loads tracking traces for a barcode and fills the accept list with them. loadTraces shows
 * progress and starts a FetchTraceTask on a new thread. That task posts ShowTracesTask or
 * ShowErrorTask to the main thread, which call showTraces or showNoTrace and then hide progress.
 * listView and refresher must be set before a result arrives, since both result paths use them.
 */
package com.torlevia.cmarc.view.detect.barcode.distribution.presenter;

import android.content.Context;

import app.ui.base.presenter.BasePresenter;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.Accept;
import com.torlevia.cmarc.view.detect.barcode.distribution.accept.AcceptListRefresher;
import com.torlevia.cmarc.view.detect.barcode.distribution.accept.AcceptListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistributionPresenterImpl extends BasePresenter implements DistributionPresenter {

    DistributionView view;
    AcceptListView listView;
    AcceptListRefresher refresher;

    public DistributionPresenterImpl(DistributionView view) {
        super(view);
        this.view = view;
    }

    final void showTraces(JSONObject jsonObject, Context context) {
        try {
            // A missing Traces key, or an entry lacking AcceptTime or AcceptStation, throws
            // JSONException. That leads to the no-trace row instead of a partial list.
            JSONArray jsonArray = jsonObject.getJSONArray("Traces");

            if(jsonArray.length() > 0) {
                ArrayList<Accept> accepts = new ArrayList<>();
                for(int i=0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // Inserting at index 0 reverses the JSON order: entries A, B, C become C, B,
                    // A. The last trace therefore lands at adapter position 0 and gets the
                    // highlighted style.
                    accepts.add(0, new Accept(obj.getString("AcceptTime"), obj.getString("AcceptStation")));
                }

                // Because clear is true, each load replaces the previous rows. refresh is needed
                // because addAccepts does not notify the adapter.
                listView.addAccepts(accepts, true);
                refresher.refresh();
            } else {
                showNoTrace(context);
            }
        } catch (JSONException e) {
            showNoTrace(context);
        }
    }

    final void showNoTrace(Context context) {
        ArrayList<Accept> accepts = new ArrayList<>();
        // Builds one row whose station text is the disableTrace string resource, so the adapter's
        // single-row branch draws it.
        accepts.add(new Accept("", context.getResources().getString(R.string.disableTrace)));
        listView.addAccepts(accepts, true);
        refresher.refresh();
    }

    @Override
    public void setListView(AcceptListView listView) {
        this.listView = listView;
    }

    @Override
    public void setRefresher(AcceptListRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void loadTraces(Context context, String barcode, String companyCode) {
        // Progress is hidden only by the result task posted later, on either the success or the
        // error path.
        view.showProgress();

        (new Thread(new FetchTraceTask(this, barcode, companyCode, context))).start();
    }
}
