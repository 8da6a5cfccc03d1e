/*
 * Runs on the main thread once the address lookup is done and passes the lookup task's saved
 * fields, plus the found address, to sendReport.
 */
package com.torlevia.cmarc.view.detect.failed.report;

class ReportSendTask implements Runnable {
    final AddressLookupTask lookupTask;
    final String address;

    ReportSendTask(final AddressLookupTask lookupTask, final String resultAddress) {
        this.lookupTask = lookupTask;
        this.address = resultAddress;
    }

    @Override
    public void run() {
        final FailedReportPresenterImpl presenter = lookupTask.presenter;
        // Coordinates are sent as decimal strings from String.valueOf. Generation 1 maps to status
        // 100, and any other value maps to 200.
        presenter.sendReport(
                lookupTask.context,
                lookupTask.imagePath,
                String.valueOf(lookupTask.latitude),
                String.valueOf(lookupTask.longitude),
                lookupTask.date,
                lookupTask.time,
                address,
                lookupTask.generation == 1 ? 100 : 200);
    }
}
