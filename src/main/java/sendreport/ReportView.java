/*
 * View for the report screen; onSendSuccess follows the success dialog's dismissal.
 */
package sendreport;

import base.BaseView;

public interface ReportView extends BaseView {

    void onSendSuccess();

}
