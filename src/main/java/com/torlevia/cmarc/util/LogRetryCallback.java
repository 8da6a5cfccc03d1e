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
    final int clientType;
    final String deviceId;
    final String deviceModel;
    final String osVersion;
    final String appVersion;
    final int appType;
    final double latitude;
    final double longitude;
    final String province;
    final String city;
    final String district;
    final String address;
    final long timestamp;
    final String countryName;
    final String token;
    final String userId;
    final User.Gender gender;
    final Integer age;
    final Context context;

    LogRetryCallback(int clientType, String deviceId, String deviceModel,
                     String osVersion, String appVersion, int appType,
                     double latitude, double longitude, String province,
                     String city, String district, String address,
                     long timestamp, String countryName, String token,
                     String userId, User.Gender gender, Integer age,
                     Context context) {
        this.clientType = clientType;
        this.deviceId = deviceId;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.appType = appType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.timestamp = timestamp;
        this.countryName = countryName;
        this.token = token;
        this.userId = userId;
        this.gender = gender;
        this.age = age;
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
        // age becomes the text "null" through string concatenation.
        logDb.insertLogIntl(
                clientType,
                deviceId,
                deviceModel,
                osVersion,
                appVersion,
                appType,
                String.valueOf(latitude),
                String.valueOf(longitude),
                province,
                city,
                district,
                address,
                timestamp,
                countryName,
                token,
                userId,
                (gender != null)
                        ? AppController.getInstance().getCurrentUser().getGender().name()
                        : "",
                "" + age
        );
        if (!LogManager.isLogServiceIntlRunning(context)) {
            LogManager.startLogServiceIntl(AppController.getInstance());
        }
    }
}
