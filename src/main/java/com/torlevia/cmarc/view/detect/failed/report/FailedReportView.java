/*
 * View for the report screen, which can also hide its report button after a successful send.
 */
package com.torlevia.cmarc.view.detect.failed.report;

import base.BaseView;

public interface FailedReportView extends BaseView {
    void hideReportButton();
}
