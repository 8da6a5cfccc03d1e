package sendreport;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocation;

import base.BasePresenter;

public interface ReportLocationPresenter extends BasePresenter {

    /**
     * generation is passed through as is; the report sends 100 when it is 1 and 200 otherwise.
     */
    void reportLocation(Context context, String imageBase64, TencentLocation location, String date, String time, int generation);

}
