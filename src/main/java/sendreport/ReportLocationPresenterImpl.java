/*
 * Sends a report with an image, a timestamp, device details and the current location, then shows
 * the server's answer on the view. reportLocation shows loading and starts a new thread running
 * LocationLookupRunnable. That runnable resolves a country code through GeocodeRunnable, then
 * calls postReport on the main looper with a print kind of 100 or 200. postReport encrypts the
 * coordinates and address, adds province, city and district, and enqueues the reportFailure call.
 * Every outcome, including a failure while building the call, ends in hideLoading.
 */
package sendreport;

import android.content.Context;
import android.content.DialogInterface;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.DeviceInfo;
import com.torlevia.cmarc.model.GPS;
import com.tencent.map.geolocation.TencentLocation;

import app.api.ConsumerApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.util.AesUtil;
import app.util.GeoUtils;
import app.util.ServerConfig;

import base.BasePresenter2;

public class ReportLocationPresenterImpl extends BasePresenter2 implements ReportLocationPresenter {


    /**
     * Kept with its ReportView type so the callbacks can call onSendSuccess.
     */
    ReportView view;

    public ReportLocationPresenterImpl(ReportView view) {
        super(view);
        this.view = view;
    }

    /**
     * Called by GeocodeRunnable on the main thread. The country argument only decides whether
     * coordinates are converted; the value actually sent is reportCountry. Every text field starts
     * empty, so anything not filled below is sent as an empty string.
     */
    final void postReport(final Context context, String imageBase64, String country, TencentLocation location, String date, String time, int printKind) {
        String latitude = "", longitude = "", province = "", city = "", district = "", address = "";
        // Country code sent to the server; "CN" unless the district check says otherwise
        String reportCountry = "CN";
        // Stays 0 when AccountPrefs.isLoggedIn is false, and that 0 is sent as the user id.
        int userId = 0;

        try {

            if (AccountPrefs.isLoggedIn()) {
                userId = AppController.getInstance().getCurrentUser().getAppUserId();
            }

            if (location != null) {
                // Errors here are swallowed so the report is still sent: fields set before the
                // failure keep their values and the rest stay empty. For example, if encrypting
                // the address throws, latitude and longitude are sent while province, city,
                // district and address are empty.
                try {

                    // When GeoUtils.isHmtRegion accepts the country, the coordinates are first
                    // converted with GeoUtils.gcjToWgs; otherwise the raw location values are
                    // encrypted.
                    if (GeoUtils.isHmtRegion(country)) {
                        GPS gpsPoint = GeoUtils.gcjToWgs(location.getLatitude(), location.getLongitude());
                        latitude = AesUtil.encryptWithConfigKey(String.valueOf(gpsPoint.getLat()));
                        longitude = AesUtil.encryptWithConfigKey(String.valueOf(gpsPoint.getLng()));
                    } else {
                        latitude = AesUtil.encryptWithConfigKey(String.valueOf(location.getLatitude()));
                        longitude = AesUtil.encryptWithConfigKey(String.valueOf(location.getLongitude()));
                    }

                    // Fetch the address details
                    if (location.getAddress() != null) {
                        address = AesUtil.encryptWithConfigKey(location.getAddress());

                        // Province, city and district are read only when an address exists. They
                        // are sent as plain text, unlike the encrypted address and coordinates.
                        if (location.getProvince() != null) {
                            province = location.getProvince();
                        }

                        if (location.getCity() != null) {
                            city = location.getCity();
                        }

                        if (location.getDistrict() != null) {
                            district = location.getDistrict();
                        }

                        // reportCountry becomes "ETC" only when the address exists and
                        // GeoUtils.isChina returns true for the district. A null location or null
                        // address leaves it "CN".
                        if (GeoUtils.isChina(location.getDistrict())) {
                            reportCountry = "ETC";
                        }
                    }

                } catch (Exception ignore) {

                }
            }

            // If getDeviceInfo returns null, the getter calls below throw and the outer catch
            // shows a connection error.
            DeviceInfo deviceInfo = AppController.getInstance().getDeviceInfo();

            Retrofit retrofit = ServerConfig.getService(context);

            Call<BaseResponse> call = retrofit.create(ConsumerApi.class).reportFailure(
                    "101", reportCountry, userId, date, time,
                    imageBase64, deviceInfo.getManufacture(), deviceInfo.getDevice(),
                    deviceInfo.getOS(), deviceInfo.getOsVersion(),
                    latitude, longitude, province, city, district, address, printKind
            );

            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    view.showMessage(context.getResources().getString(R.string.errorConnectionServer),
                            null,null,false
                    );
                    view.hideLoading();
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Success needs a parsed body with result code 200; onSendSuccess runs only
                    // after the user dismisses the success dialog.
                    if (response.body() != null && response.body().getResultCode() == 200) {
                        view.showMessage(context.getResources().getString(R.string.SendReport_successSend),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface v, int which) {
                                        v.dismiss();
                                        view.onSendSuccess();
                                    }
                                }, null, false);

                    } else {

                        if (response.body() != null) {

                            // A 403 logs the user out and closes the screen when its dialog button
                            // is clicked; other codes show the server's own message.
                            if (response.body() != null && response.body().getResultCode() == 403) {
                                view.showMessage(response.body().getResultMessage(context),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface v, int which) {
                                                AccountPrefs.logout(context);
                                                view.finishView();
                                            }
                                        }, null, false);
                            } else {
                                view.showMessage(response.body().getResultMessage(context),null,null,false);
                            }
                        } else {
                            // A missing body, as for non-2xx replies that Retrofit leaves
                            // unparsed, gets the generic unknown error text.
                            view.showMessage(context.getResources().getString(R.string.errorUnknown),
                                    null,null,false);
                        }
                    }
                    // Hides loading after whichever dialog this callback showed.
                    view.hideLoading();

                }
            });

        } catch (Exception e) {
            view.showMessage(context.getResources().getString(R.string.errorConnectionServer),
                    null,null,false);
            view.hideLoading();

        }
    }

    @Override
    public void reportLocation(final Context context, final String imageBase64, final TencentLocation location,
                               final String date, final String time, final int generation) {
        // Loading appears before the thread starts. It is cleared only when postReport's call
        // finishes or fails, or when building that call throws.
        view.showLoading();

        // The country lookup runs on this new thread, and GeocodeRunnable posts the postReport
        // call back to the main looper.
        Thread thread = new Thread(new LocationLookupRunnable(this, location, context, imageBase64, date, time, generation));
        thread.start();
    }

}
