package com.torlevia.cmarc.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import app.api.ConsumerApi;
import app.api.ConsumerApiCN;

import com.tencent.map.geolocation.TencentLocation;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.DeviceInfo;
import com.torlevia.cmarc.model.GPS;
import com.torlevia.cmarc.model.RepoLog;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.service.LogService;
import com.torlevia.cmarc.service.LogServiceIntl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Uploads verification logs and starts or stops the background log services.
 */
public class LogManager {

    /**
     * 发送核验日志前，先尝试把 GPS 坐标转换成国家信息，然后判定是否合法，
     * 最后调用 sendLocationLog() 上传位置以及国家码。
     */
    public static void resolveCountryAndLog(int isQr,
                                            int generation,
                                            int step,
                                            boolean isSuccess,
                                            int versionCode,
                                            long sequence,
                                            TencentLocation location,
                                            Context context) {

        // 创建后台线程去做网络/IO耗时操作：解析地址 + 上传日志
        new Thread(new LocationCountryTask(location, context, isQr, generation,
                step, isSuccess, versionCode, sequence)).start();
    }

    /**
     * 将用户位置（经纬度）和国家信息上传到服务器
     */
    public static void sendLocationLog(int isQr,
                                       int generation,
                                       int step,
                                       boolean isSuccess,
                                       int versionCode,
                                       long sequence,
                                       String countryCode,
                                       TencentLocation location,
                                       Context context) {
        // These defaults are what gets uploaded when logged out or without an address: user id 0,
        // empty text and region "CN".
        int appUserId = 0;
        DeviceInfo deviceInfo;
        String os;
        String osVersion;
        String device;
        String manufacture;
        String wechatId;
        String latitudeText = "";
        String longitudeText = "";
        double latitude = 0;
        double longitude = 0;
        GPS gps;
        String address = "";
        String district = "";
        String city = "";
        String province = "";
        String regionCode = "CN";

        User.Gender gender;
        Integer birthDate;

        // 已登录时取 appUserId，并收集设备信息和当前用户的性别、生日
        try {
            if (AccountPrefs.isLoggedIn()) {
                appUserId = AppController.getInstance().getCurrentUser().getAppUserId();
            }
            deviceInfo = DeviceInfo.getInstance();
            os = "Android";
            osVersion = DeviceInfo.getInstance().getOsVersion();
            device = DeviceInfo.getInstance().getDevice();
            manufacture = DeviceInfo.getInstance().getManufacture();
            wechatId = AccountPrefs.isLoggedIn() && AppController.getInstance().getCurrentUser().getWechatId() != null
                    ? AppController.getInstance().getCurrentUser().getWechatId()
                    : "";
            gender = AccountPrefs.isLoggedIn()
                    ? AppController.getInstance().getCurrentUser().getGender()
                    : null;
            birthDate = AccountPrefs.isLoggedIn()
                    ? AppController.getInstance().getCurrentUser().getBirthDate()
                    : null;
        } catch (Exception e) {
            // Any failure reading device or user info drops the log; nothing is uploaded or
            // stored.
            return;
        }


        // 如果 TencentLocation != null，则提取经纬度、省市区、地址等，并确定地区码
        if (location != null) {
            try {
                // Coordinates and address are filled only when the location has address text;
                // otherwise empty strings and 0,0 are used.
                if (location.getAddress() != null) {
                    // 该国家码需先换算坐标再加密上传
                    if (GeoUtils.isHongKongMacauTaiwan(countryCode)) {
                        // For these codes the coordinates are converted from GCJ-02 to WGS-84
                        // before encryption. The plain values kept here feed the local fallback.
                        gps = GeoUtils.gcjToWgs(location.getLatitude(), location.getLongitude());
                        latitudeText = AesUtil.encryptWithConfigKey(String.valueOf(gps.getLat()));
                        longitudeText = AesUtil.encryptWithConfigKey(String.valueOf(gps.getLng()));
                        latitude = gps.getLat();
                        longitude = gps.getLng();
                    } else {
                        // 直接加密原始 GPS
                        latitudeText = AesUtil.encryptWithConfigKey(String.valueOf(location.getLatitude()));
                        longitudeText = AesUtil.encryptWithConfigKey(String.valueOf(location.getLongitude()));
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                    // Only the coordinates and address are encrypted; province, city and district
                    // are sent as plain text.
                    address = AesUtil.encryptWithConfigKey(location.getAddress());

                    if (location.getProvince() != null) {
                        province = location.getProvince();
                    }
                    if (location.getCity() != null) {
                        city = location.getCity();
                    }
                    if (location.getDistrict() != null) {
                        district = location.getDistrict();
                    }
                    // regionCode stays "CN" when isChina is true and is "ETC" otherwise.
                    if (!GeoUtils.isChina(location.getNation())) {
                        regionCode = "ETC";
                    }
                }
            } catch (Exception e) {
            }

        }

        // 调用后端接口上传位置日志

        try {
            // Exceptions while building or enqueuing the call are swallowed, so no local copy is
            // written in that case.
            Call<RepoLog> uploadLocationCall = ServerConfig.getRetrofit(context).create(ConsumerApi.class).uploadVerificationHistory(
                    "101",
                    isSuccess ? 1 : 0,
                    versionCode,
                    appUserId,
                    os,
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
                    regionCode,
                    countryCode,
                    wechatId
            );

            // Arguments are positional, so this order decides which LogSendCallback field gets
            // each value. Keep it in step with the constructor.
            Callback<RepoLog> callback = new LogSendCallback(
                    context, isSuccess, versionCode, appUserId, osVersion, manufacture, device,
                    latitudeText, longitudeText, province, city, district, address, isQr,
                    sequence, generation, step, regionCode, countryCode, wechatId,
                    gender, birthDate, latitude, longitude, deviceInfo);
            uploadLocationCall.enqueue(callback);

        } catch (Exception e) {
        }
    }


    /**
     * 后端返回 resultCode == 999 时，按返回的地址通过 Retrofit 再上传一次。
     */
    public static void sendRemoteLog(Context context, String url, String appCd, int isSuccess, int versionCode, int appUserId,
                                     String osType, String osVersion, String manufacture,
                                     String device, String latitudeText, String longitudeText, String province, String city,
                                     String district, String address, int isQr, long sequence, int generation, int step,
                                     String countryCode, String locationCode, String wechatId, User.Gender gender, Integer birthDate,
                                     double latitude, double longitude) {
        // Splits the returned URL into the base used for Retrofit and the remaining path passed to
        // the call.
        String host = ServerConfig.extractBaseUrl(url);
        String finalUrl = url.replaceFirst(host, "");

        // 用返回地址的主机构建新的 Retrofit 客户端
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(app.util.ServerConfig.route(host));
        // A new client is built for each resend because the host comes from the response.
        builder.client(ServerConfig.buildClient(com.torlevia.cmarc.app.AppController.getInstance(), 0));
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        Call<RepoLog> call = retrofit.create(ConsumerApiCN.class).uploadVerificationLogCN(
                finalUrl,
                appCd,
                isSuccess,
                osType,
                osVersion,
                manufacture,
                device,
                appUserId,
                latitudeText,
                longitudeText,
                province,
                city,
                district,
                address,
                sequence,
                countryCode,
                locationCode,
                wechatId,
                gender,
                birthDate
        );

        // Positional arguments again; their order maps onto the LogRetryCallback constructor.
        Callback<RepoLog> callback = new LogRetryCallback(
                isSuccess, osType, osVersion, manufacture, device, appUserId,
                latitude, longitude, province, city, district, address,
                sequence, countryCode, locationCode, wechatId, gender, birthDate, context
        );

        call.enqueue(callback);
    }

    /**
     * 判断 LogServiceIntl 是否正在运行
     */
    public static boolean isLogServiceIntlRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android 8 this lists only the caller's own services, which is enough to find this
        // app's service.
        for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (LogServiceIntl.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断 LogService 是否正在运行
     */
    public static boolean isLogServiceRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (LogService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 启动 LogServiceIntl 后台服务
     */
    public static void startLogServiceIntl(Context context) {
        Intent intent = new Intent(context, LogServiceIntl.class);
        // startService on an already running service only delivers another start command.
        context.startService(intent);
    }

    /**
     * 启动 LogService 后台服务
     */
    public static void startLogService(Context context) {
        Intent intent = new Intent(context, LogService.class);
        context.startService(intent);
    }

    /**
     * 停止 LogServiceIntl 后台服务
     */
    public static void stopLogServiceIntl(Context context) {
        Intent intent = new Intent(context, LogServiceIntl.class);
        context.stopService(intent);
    }

    /**
     * 停止 LogService 后台服务
     */
    public static void stopLogService(Context context) {
        Intent intent = new Intent(context, LogService.class);
        context.stopService(intent);
    }
}
