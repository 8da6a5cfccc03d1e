/*
 * Presenter contract for reporting a failed detection. One call starts the address lookup that
 * ends in the report upload.
 */
package com.torlevia.cmarc.view.detect.failed.report;

import android.content.Context;

import app.ui.base.presenter.VersionChecker;

public interface FailedReportPresenter extends VersionChecker {
    void startAddressLookup(Context context, String imagePath, double latitude, double longitude, String date, String time, int generation);
}
