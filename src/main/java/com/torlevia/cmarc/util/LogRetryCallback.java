package com.torlevia.cmarc.util;

import android.content.Context;

import com.torlevia.cmarc.app.AppController;
import app.util.FailedLogHelper;
import com.torlevia.cmarc.model.RepoLog;
import com.torlevia.cmarc.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the resend to the server-supplied address. It never resends, so a 999 here is not
 * followed up.
 */
final class LogRetryCallback implements Callback<RepoLog> {
    final int isSuccess;
    final String osType;
    final String osVersion;
    final String manufacture;
    final String device;
    final int appUserId;
    final double latitude;
    final double longitude;
    final String province;
    final String city;
    final String district;
    final String address;
    final long sequence;
    final String countryCode;
    final String locationCode;
    final String wechatId;
    final User.Gender gender;
    final Integer birthDate;
    final Context context;

    LogRetryCallback(int isSuccess, String osType, String osVersion,
                     String manufacture, String device, int appUserId,
                     double latitude, double longitude, String province,
                     String city, String district, String address,
                     long sequence, String countryCode, String locationCode,
                     String wechatId, User.Gender gender, Integer birthDate,
                     Context context) {
        this.isSuccess = isSuccess;
        this.osType = osType;
        this.osVersion = osVersion;
        this.manufacture = manufacture;
        this.device = device;
        this.appUserId = appUserId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.sequence = sequence;
        this.countryCode = countryCode;
        this.locationCode = locationCode;
        this.wechatId = wechatId;
        this.gender = gender;
        this.birthDate = birthDate;
        this.context = context;
    }

    /**
     * 有规则提示信息时显示该信息
     */
    @Override
    public void onResponse(Call<RepoLog> call, Response<RepoLog> response) {
        // 检查 rule 信息弹窗
        if (response.body().getRuleCheckCode() != null
                && response.body().getRuleCheckMsg() != null
                && !response.body().getRuleCheckMsg().isEmpty()
                && response.body().getRuleCheckCode() != RepoLog.RuleCode.A00) {
            // Same rule as the first upload: a non-empty message with a code other than A00.
            AppController.getInstance().navigateWithRetry(response.body().getRuleCheckMsg());
        }
    }

    /**
     * On failure the log goes to the intl table and LogServiceIntl starts if it is not already
     * running.
     */
    @Override
    public void onFailure(Call<RepoLog> call, Throwable t) {
        // 写入本地日志并启动服务
        FailedLogHelper logDb = AppController.getInstance().getLogDatabase();
        // Gender text is read from the current user, guarded only by the stored gender. An absent
        // birth date becomes the text "null" through string concatenation.
        logDb.insertLogIntl(
                isSuccess,
                osType,
                osVersion,
                manufacture,
                device,
                appUserId,
                String.valueOf(latitude),
                String.valueOf(longitude),
                province,
                city,
                district,
                address,
                sequence,
                countryCode,
                locationCode,
                wechatId,
                (gender != null)
                        ? AppController.getInstance().getCurrentUser().getGender().name()
                        : "",
                "" + birthDate
        );
        if (!LogManager.isLogServiceIntlRunning(context)) {
            LogManager.startLogServiceIntl(AppController.getInstance());
        }
    }
}
