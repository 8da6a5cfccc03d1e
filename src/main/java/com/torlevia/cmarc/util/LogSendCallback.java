package com.torlevia.cmarc.util;

import android.content.Context;

import com.torlevia.cmarc.app.AppController;
import app.util.FailedLogHelper;
import com.torlevia.cmarc.model.DeviceInfo;
import com.torlevia.cmarc.model.RepoLog;
import com.torlevia.cmarc.model.SequenceInfo;
import com.torlevia.cmarc.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Handles the first upload's result. A 999 result resends once to the address the server returns;
 * a failure stores the log locally for a background service to upload.
 */
final class LogSendCallback implements Callback<RepoLog> {
    final Context context;
    final boolean isSuccess;
    final int versionCode;
    final int appUserId;
    final String osVersion;
    final String manufacture;
    final String device;
    final String latitudeText;
    final String longitudeText;
    final String province;
    final String city;
    final String district;
    final String address;
    final int isQr;
    final long sequence;
    final int generation;
    final int step;
    final String countryCode;
    final String locationCode;
    final String wechatId;
    final User.Gender gender;
    final Integer birthDate;
    final double latitude;
    final double longitude;
    final DeviceInfo deviceInfo;

    LogSendCallback(Context context, boolean isSuccess, int versionCode, int appUserId,
                    String osVersion, String manufacture, String device,
                    String latitudeText, String longitudeText, String province,
                    String city, String district, String address,
                    int isQr, long sequence, int generation, int step,
                    String countryCode, String locationCode, String wechatId,
                    User.Gender gender, Integer birthDate, double latitude, double longitude,
                    DeviceInfo deviceInfo) {
        this.context = context;
        this.isSuccess = isSuccess;
        this.versionCode = versionCode;
        this.appUserId = appUserId;
        this.osVersion = osVersion;
        this.manufacture = manufacture;
        this.device = device;
        this.latitudeText = latitudeText;
        this.longitudeText = longitudeText;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.isQr = isQr;
        this.sequence = sequence;
        this.generation = generation;
        this.step = step;
        this.countryCode = countryCode;
        this.locationCode = locationCode;
        this.wechatId = wechatId;
        this.gender = gender;
        this.birthDate = birthDate;
        this.latitude = latitude;
        this.longitude = longitude;
        this.deviceInfo = deviceInfo;
    }

    /**
     * 服务端返回结果码 999 时，按返回的地址重新上传一次；
     * 有规则提示信息时显示该信息。
     */
    @Override
    public void onResponse(Call<RepoLog> call, Response<RepoLog> response) {
        // 结果码 999：按返回的地址重新上传
        if (response.body() != null && response.body().getResultCode() == 999) {
            // Resends to the server-supplied URL with the same "101" app code the first upload
            // used.
            LogManager.sendRemoteLog(
                    context,
                    response.body().getUrl(),
                    "101",
                    isSuccess ? 1 : 0,
                    versionCode,
                    appUserId,
                    "Android",
                    osVersion,
                    manufacture,
                    device,
                    latitudeText,
                    longitudeText,
                    province,
                    city,
                    district,
                    address,
                    isQr,
                    sequence,
                    generation,
                    step,
                    countryCode,
                    locationCode,
                    wechatId,
                    gender,
                    birthDate,
                    latitude,
                    longitude
            );
        }
        // 检查 rule 信息弹窗
        if (response.body() != null
                && response.body().getRuleCheckMsg() != null
                && !response.body().getRuleCheckMsg().isEmpty()
                && response.body().getRuleCheckCode() != null
                && response.body().getRuleCheckCode() != RepoLog.RuleCode.A00) {
            // Shown only for a non-empty message whose code is present and is not A00.
            AppController.getInstance().navigateWithRetry(response.body().getRuleCheckMsg());
        }
    }

    /**
     * 调用失败时：查找对应序列，写入本地日志并启动对应的后台服务
     */
    @Override
    public void onFailure(Call<RepoLog> call, Throwable t) {
        ArrayList<SequenceInfo> sequenceList = AppController.getInstance().getSequenceInfos();
        if (sequenceList != null) {
            // The sequence is the search key. The list must be sorted with non-overlapping ranges
            // for the binary search; -1 means no range holds it.
            int idx = SequenceSearch.findSequenceIndex(sequenceList, sequence);
            // Logs of failed scans always take this branch whatever the range's app code; those of
            // successful ones only when the range is YZN.
            if ((idx != -1 && sequenceList.get(idx).getAppCd() == SequenceInfo.AppCode.YZN) || !isSuccess) {
                // YZN 序列或离线时
                FailedLogHelper logDb = AppController.getInstance().getLogDatabase();
                // The table depends on the configured intl server: "OP" for that exact URL, "TE"
                // for any other.
                String targetTable = ServerConfig.getIntlServerUrl(context)
                        .equals("https://logs.example/")
                        ? "OP"
                        : "TE";
                logDb.insertLog(
                        targetTable,
                        isSuccess ? 1 : 0,
                        versionCode,
                        appUserId,
                        "Android",
                        osVersion,
                        manufacture,
                        device,
                        String.valueOf(latitude),
                        String.valueOf(longitude),
                        province,
                        city,
                        district,
                        address,
                        isQr,
                        sequence,
                        generation,
                        step,
                        countryCode,
                        locationCode,
                        wechatId
                );
                // 只有当服务尚未运行时，才启动后台上传服务
                if (!LogManager.isLogServiceRunning(context)) {
                    // Checked first so a running service is not asked to start again.
                    LogManager.startLogService(AppController.getInstance());
                }
            } else if (idx != -1 && sequenceList.get(idx).getAppCd() == SequenceInfo.AppCode.ICS) {
                // ICS 序列
                FailedLogHelper logDb = AppController.getInstance().getLogDatabase();
                // ICS ranges go to the intl table with device fields from DeviceInfo. Gender and
                // birth value come from the current user and are empty when logged out.
                logDb.insertLogIntl(
                        isSuccess ? 1 : 0,
                        deviceInfo.getOS(),
                        deviceInfo.getOsVersion(),
                        deviceInfo.getManufacture(),
                        deviceInfo.getDevice(),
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
                        AccountPrefs.isLoggedIn() && AppController.getInstance().getCurrentUser().getGender() != null
                                ? AppController.getInstance().getCurrentUser().getGender().name()
                                : "",
                        AccountPrefs.isLoggedIn()
                                ? "" + AppController.getInstance().getCurrentUser().getBirthDate()
                                : ""
                );
                if (!LogManager.isLogServiceIntlRunning(context)) {
                    LogManager.startLogServiceIntl(AppController.getInstance());
                }
            }
        }
    }
}
