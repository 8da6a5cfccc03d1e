/*
 * Reports upload statistics for one monitored module. run reads the module's upload counters from
 * shared preferences, the file count and size of its storage directory, and the free space on both
 * storage areas, hands the result to the module info, then resets the counters to zero.
 * recordUpload is the writer side: after each upload it adds one to a count counter and adds the
 * payload length to a size counter. Every counter key is built by statKey from the module name, a
 * count or size prefix, and success, network and file-or-buffer parts.
 */
package app.monitor.upload;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 手顺:
 * <p>
 * (1).获取MonitorFileStats
 * <p>
 * (2).调用initStats()
 */
public class MonitorUploadTask extends UploadTask {

    public final MonitorFileInfo monitorInfo;
    public final String tag;

    public MonitorUploadTask(MonitorFileInfo monitorInfo, String tag) {
        this.tag = tag;
        this.monitorInfo = monitorInfo;
    }

    @Override
    public void run() {
        // A failure during collection is logged and no stats are set, but execution still
        // continues to the reset below.
        try {
            MonitorFileInfo.MonitorFileStats stat = collectStats(this.monitorInfo);
            this.monitorInfo.setMonitorStats(stat);
        } catch (Throwable e) {
            if (MonitorLog.isEnabled()) {
                MonitorLog.error(this.tag, "MonitorUploadTask: getMonitorFileData error.", e);
            }
        }
        // The reset runs whether or not collection succeeded, so each run starts a new counting
        // window and earlier counts are cleared after being read.
        initStats(this.monitorInfo);
    }

    /**
     * Reads all sixteen counters in the same file/success/wifi order that initStats writes them,
     * and any missing key reads as 0.
     */
    public final MonitorFileInfo.MonitorFileStats collectStats(MonitorFileInfo monitorInfo) {
        MonitorFileInfo.MonitorFileStats stats = new MonitorFileInfo.MonitorFileStats();

        // For module "m", the first read below uses the key "m_Count_suc_wf_file", as built by
        // statKey.
        String keyUploadCount = monitorInfo.getModuleName() + MonitorUploadTask.COUNTER_UPLOAD;
        stats.fileSucWifiCount = (Long) getStat(keyUploadCount, true, true, true, 0L);// 文件上报,成功,在wifi下,累积次数
        stats.fileSucNwfCount = (Long) getStat(keyUploadCount, true, true, false, 0L);// 文件上报,成功,不在wifi下,累积次数
        stats.fileFailWifiCount = (Long) getStat(keyUploadCount, true, false, true, 0L);// 文件上报,失败,在wifi下,累积次数
        stats.fileFailNwfCount = (Long) getStat(keyUploadCount, true, false, false, 0L);// 文件上报,失败,不在wifi下,累积次数
        stats.buffSucWifiCount = (Long) getStat(keyUploadCount, false, true, true, 0L);// 流上报,成功,在wifi下,累积次数
        stats.buffSucNwfCount = (Long) getStat(keyUploadCount, false, true, false, 0L);// 流上报,成功,不是wifi下,累积次数
        stats.buffFailWifiCount = (Long) getStat(keyUploadCount, false, false, true, 0L);// 流上报,失败,在wifi下,累积次数
        stats.buffFailNwfCount = (Long) getStat(keyUploadCount, false, false, false, 0L);// 流上报,失败,不在wifi下,累积次数

        String keyUploadSum = monitorInfo.getModuleName() + MonitorUploadTask.COUNTER_LENGTH;
        stats.fileSucWifiSize = (Long) getStat(keyUploadSum, true, true, true, 0L);// 文件上报,成功,在wifi下,累积数据量
        stats.fileSucNwfSize = (Long) getStat(keyUploadSum, true, true, false, 0L);// 文件上报,成功,不在wifi下,累积数据量
        stats.fileFailWifiSize = (Long) getStat(keyUploadSum, true, false, true, 0L);// 文件上报,失败,在wifi下,累积数据量
        stats.fileFailNwfSize = (Long) getStat(keyUploadSum, true, false, false, 0L);// 文件上报,失败,不在wifi下,累积数据量
        stats.buffSucWifiSize = (Long) getStat(keyUploadSum, false, true, true, 0L);// 流上报,成功,在wifi下,累积数据量
        stats.buffSucNwfSize = (Long) getStat(keyUploadSum, false, true, false, 0L);// 流上报,成功,不在wifi下,累积数据量
        stats.buffFailWifiSize = (Long) getStat(keyUploadSum, false, false, true, 0L);// 流上报,失败,在wifi下,累积数据量
        stats.buffFailNwfSize = (Long) getStat(keyUploadSum, false, false, false, 0L);// 流上报,失败,不在wifi下,累积数据量


        File dir = new File(monitorInfo.getDirPath());

        // 获取存储区上报文件信息
        if (dir.exists() && dir.isDirectory()) {
            File[] sendingFiles = dir.listFiles();
            if (!FileUtil.isEmpty(sendingFiles)) {
                // The count includes subdirectories, while the size loop below sums only entries
                // that are not directories.
                stats.storedFileCount = sendingFiles.length;
                for (File temp : sendingFiles) {
                    if (!temp.isDirectory()) {
                        stats.storedFileSize += temp.length();// 支存储区数据量
                    }
                }
            }
        }

        // Zero is kept when a query fails or when external storage is not mounted.
        stats.internalAvailableBytes = 0;
        stats.externalAvailableBytes = 0;
        // 获取SD卡剩余可用空间（B）
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                stats.externalAvailableBytes = (new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath())).getAvailableBytes();
            }
        } catch (Throwable e) {
            if (MonitorLog.isEnabled()) {
                MonitorLog.error(tag, "MonitorUploadTask: getDiskSpaceRemainExternal error.", e);
            }
        }

        // 获取机身剩余可用空间（B）
        try {
            stats.internalAvailableBytes = (new StatFs(Environment.getDataDirectory().getAbsolutePath())).getAvailableBytes();
        } catch (Throwable e) {
            if (MonitorLog.isEnabled()) {
                MonitorLog.error(tag, "MonitorUploadTask: getDiskSpaceRemainInternal error.", e);
            }
        }

        return stats;
    }


    /**
     * Builds moduleName + suc|fail + "_" + wf|nwf + "_" + file|buff, and callers pass moduleName
     * already suffixed with COUNTER_UPLOAD or COUNTER_LENGTH. For example, ("m_SumSize_", false,
     * false, true) gives "m_SumSize_fail_wf_buff".
     */
    public static String statKey(String moduleName, boolean file, boolean succ, boolean wifi) {
        StringBuilder keyBuilder2 = new StringBuilder();
        keyBuilder2.append(moduleName);
        keyBuilder2.append(succ ? COUNTER_SUCCESS : COUNTER_FAIL).append(COUNTER_SPLITOR).append(wifi ? COUNTER_WIFI : COUNTER_NWF).append(COUNTER_SPLITOR).append(file ? COUNTER_STORAGE : COUNTER_OUTPUT);
        return keyBuilder2.toString();
    }

    /**
     * Writes to the preferences returned by PrefsHolder, using the same key scheme that getStat
     * and recordUpload read.
     */
    public static void putStat(String moduleName, boolean file, boolean succ, boolean wifi, Object value) {
        String key = statKey(moduleName, file, succ, wifi);
        PrefsUtil.put(PrefsHolder.getPreferences(), key, value);
    }

    public static Object getStat(String moduleName, boolean file, boolean succ, boolean wifi, Object defaultValue) {
        String key = statKey(moduleName, file, succ, wifi);
        Object value = PrefsUtil.get(PrefsHolder.getPreferences(), key, defaultValue);
        return value;
    }

    /**
     * Overwrites all sixteen count and size keys with 0L, so the next collectStats reports only
     * uploads recorded after this call.
     */
    public static void initStats(MonitorFileInfo monitorInfo) {
        String key = monitorInfo.getModuleName() + MonitorUploadTask.COUNTER_UPLOAD;
        putStat(key, true, true, true, 0L);// 文件上报，在wifi下，上报成功次数
        putStat(key, true, true, false, 0L);// 文件上报，不在wifi下，上报成功次数
        putStat(key, true, false, true, 0L);// 文件上报，在wifi下，上报失败次数
        putStat(key, true, false, false, 0L);// 文件上报，不在wifi下，上报失败次数
        putStat(key, false, true, true, 0L);// 流上报，在wifi下，上报成功次数
        putStat(key, false, true, false, 0L);// 流上报，不在wifi下，上报成功次数
        putStat(key, false, false, true, 0L);// 流上报，在wifi下，上报失败次数
        putStat(key, false, false, false, 0L);// 流上报，不在wifi下，上报失败次数

        String key2 = monitorInfo.getModuleName() + MonitorUploadTask.COUNTER_LENGTH;
        putStat(key2, true, true, true, 0L);// 文件上报，在wifi下，上报成功数据量
        putStat(key2, true, true, false, 0L);// 文件上报，不在wifi下，上报成功数据量
        putStat(key2, true, false, true, 0L);// 文件上报，在wifi下，上报失败数据量
        putStat(key2, true, false, false, 0L);// 文件上报，不在wifi下，上报失败数据量
        putStat(key2, false, true, true, 0L);// 流上报，在wifi下，上报成功数据量
        putStat(key2, false, true, false, 0L);// 流上报，不在wifi下，上报成功数据量
        putStat(key2, false, false, true, 0L);// 流上报，在wifi下，上报失败数据量
        putStat(key2, false, false, false, 0L);// 流上报，不在wifi下，上报失败数据量
    }


    /**
     * A non-null fileStorage marks a file upload and a null one a buffer upload, and the network
     * type is sampled at call time. data must be non-null, since its length is added to the size
     * counter.
     */
    public static void recordUpload(MonitorFileInfo moduleInfo, File fileStorage, byte[] data, boolean success) {

        boolean fileReport = fileStorage != null;
        boolean isWifi = NetworkUtil.getNetworkType() == NetworkUtil.NetworkType.NETWORK_WIFI;

        SharedPreferences preference = PrefsHolder.getPreferences();

        String countlisUploadKey = moduleInfo.getModuleName() + MonitorUploadTask.COUNTER_UPLOAD;
        String countlistUploadKey = statKey(countlisUploadKey, fileReport, success, isWifi);
        // Each counter is updated as a read followed by a write. For example, a count of 4 becomes
        // 5, and a size of 2048 with a 512-byte payload becomes 2560.
        long uploadCountValue = (long) PrefsUtil.get(preference, countlistUploadKey, 0L);
        PrefsUtil.put(preference, countlistUploadKey, uploadCountValue + 1);

        String countlistLengthKey = moduleInfo.getModuleName() + MonitorUploadTask.COUNTER_LENGTH;
        String countlistLengthLongKey = statKey(countlistLengthKey, fileReport, success, isWifi);
        long uploadLengthValue = (long) PrefsUtil.get(preference, countlistLengthLongKey, 0L);
        PrefsUtil.put(preference, countlistLengthLongKey, uploadLengthValue + (long) data.length);
    }

    /**
     * The count and size prefixes keep the two counter families apart under one module name.
     */
    public static final String COUNTER_UPLOAD = "_Count_";

    public static final String COUNTER_LENGTH = "_SumSize_";

    public static final String COUNTER_SUCCESS = "suc";

    public static final String COUNTER_FAIL = "fail";

    public static final String COUNTER_SPLITOR = "_";

    public static final String COUNTER_WIFI = "wf";

    public static final String COUNTER_NWF = "nwf";

    public static final String COUNTER_STORAGE = "file";

    /**
     * Final key part for buffer uploads, chosen when file is false.
     */
    private static final String COUNTER_OUTPUT = "buff";

}
