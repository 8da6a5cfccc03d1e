package com.torlevia.cmarc.view.detect.failed.report;

import app.ui.base.presenter.BaseView;

/**
 * View side of the report flow. The button is hidden after a successful send.
 */
public interface FailedReportView extends BaseView {
    void hideReportButton();
}
