/*
 * Runs the failed-detection report. startAddressLookup shows loading and starts an
 * AddressLookupTask thread, which later calls sendReport on the main thread with the found
 * address. sendReport builds the request and enqueues it through Retrofit. A
 * ReportResponseCallback then shows the outcome and hides loading. The view field is shared with
 * that callback and with the dialog listeners, which reach it through this presenter.
 */
package com.torlevia.cmarc.view.detect.failed.report;

import android.content.Context;

import app.api.ConsumerApi;
import app.ui.base.presenter.BasePresenter;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.DeviceInfo;
import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.util.AesUtil;
import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.util.ServerConfig;

/**
 * 웹으로 탐지 실패 보고하는 presenter
 */
public class FailedReportPresenterImpl extends BasePresenter implements FailedReportPresenter {
    FailedReportView view;

    public FailedReportPresenterImpl(FailedReportView view) {
        super(view);
        this.view = view;
    }

    final void sendReport(final Context context, final String imagePath, final String latitude, final String longitude, final String date,
                          final String time, final String addr, final int ocrResultStatus) {
        try {

            String resultAddress = addr;
            String[] addrArr = {"", "", ""};

            // A user who is not logged in is sent with member id 0.
            int memberId = AccountPrefs.isLoggedIn() ? AppController.getInstance().getCurrentUser().getAppUserId() : 0;

            String countryIso = GeoUtils.getCountryCode(context).toUpperCase();

            // 주소가 있을 때만 위치 정보와 주소를 암호화해서 보낸다
            String encLatitude;
            String encLongitude;
            if (resultAddress != null && resultAddress.length() > 0) {
                String[] addrTok = resultAddress.split(" ");

                encLatitude = AesUtil.encryptWithConfigKey(latitude);
                encLongitude = AesUtil.encryptWithConfigKey(longitude);
                String encAddress = AesUtil.encryptWithConfigKey(resultAddress);

                // Tokens 1 to 3 fill the three address fields, and token 0 is skipped. A missing
                // token throws an index exception that is ignored, so its slot stays an empty
                // string. Example: "A B C" gives {"B", "C", ""}.
                for (int i = 1; i < 4; i++) {
                    try {
                        addrArr[i - 1] = addrTok[i];
                    } catch (Exception ignored) {
                    }
                }

                // The full address is sent only in encrypted form, while the three token fields
                // are sent as plain text.
                resultAddress = encAddress;
            } else {
                encLatitude = latitude;
                encLongitude = longitude;
            }

            DeviceInfo deviceInfo = AppController.getInstance().getDeviceInfo();
            ServerConfig.getRetrofit(context).create(ConsumerApi.class).reportFailure("101", countryIso, memberId, date, time,
                            imagePath, deviceInfo.getManufacture(), deviceInfo.getDevice(), deviceInfo.getOS(), deviceInfo.getOsVersion(), encLatitude, encLongitude,
                            addrArr[0],
                            addrArr[1],
                            addrArr[2],
                            resultAddress, ocrResultStatus).
                    enqueue(new ReportResponseCallback(this, context));
        } catch (Exception e) {
            // Any exception while building or enqueuing the request means no callback will run, so
            // this block itself shows the connection error and clears the loading state.
            view.showMessageDialog(context.getResources().getString(R.string.errorConnectionServer), null, null, false);
            view.hideLoading();
        }
    }

    @Override
    public void startAddressLookup(final Context context, final String imagePath, final double latitude, final double longitude, String date, String time, int generation) {
        // Loading stays visible until ReportResponseCallback or the catch block in sendReport
        // hides it.
        view.showLoading();

        AddressLookupTask lookup = new AddressLookupTask(this, latitude, longitude, context, imagePath, date, time, generation);
        new Thread(lookup).start();
    }
}
