/*
 * Keeps log records in a local SQLite database and hands them back in batches for sending. Records
 * go into one of two tables, Failed_Logs or Failed_Logs_Intl, through the insert methods, which
 * add a fixed sender code and a timestamp. getLogs and getLogsIntl read the 20 newest rows for a
 * server and fill in an address from the coordinates when the row has none. They pass coordinates
 * and rebuilt addresses through AesUtil.encryptWithConfigKey and delete any row that throws while
 * being rebuilt. A batch can then be removed by id with deleteLogsFrom or deleteLogsIntlFrom, and
 * each method opens and closes the database itself.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Address;

import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.util.AesUtil;
import com.torlevia.cmarc.model.Log;
import com.torlevia.cmarc.model.LogIntl;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Both tables live in one database whose file name and version come from the constructor.
 * SQLiteOpenHelper creates or upgrades the schema the first time getReadableDatabase or
 * getWritableDatabase is called.
 */
public class FailedLogHelper extends SQLiteOpenHelper {

    /**
     * Raising version makes the next open call onUpgrade, which discards all stored rows in both
     * tables.
     */
    public FailedLogHelper(Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Column order here is part of the contract, because both insert statements use positional
     * VALUES lists with no column names. A column added, removed or moved here must be matched in
     * insertLog or insertLogIntl. SQLite does not enforce the VARCHAR lengths or INTEGER widths,
     * so longer values are stored whole.
     */
    private void createTables(SQLiteDatabase db) {

        String createSQL = "CREATE TABLE Failed_Logs ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "server VARCHAR(2),"
                + "sender VARCHAR(3),"
                + "isSuccess INTEGER(1),"
                + "currentVersionCode INTEGER(2),"
                + "appUserId INTEGER(11),"
                + "osType VARCHAR(10),"
                + "osVersion  VARCHAR(10),"
                + "manufacture VARCHAR(50),"
                + "device VARCHAR(30),"
                + "latitude VARCHAR(100),"
                + "longitude VARCHAR(100),"
                + "province VARCHAR(50),"
                + "city VARCHAR(50),"
                + "district VARCHAR(50),"
                + "fullAddress VARCHAR(100),"
                + "isQR INTEGER(1),"
                + "sequence VARCHAR(100),"
                + "generation INTEGER(1),"
                + "step INTEGER(1),"
                + "countryCode VARCHAR(3),"
                + "locationCd VARCHAR(100),"
                + "wechatId VARCHAR(100),"
                + "currentDatetime VARCHAR(100)"
                + ");";
        // Failed_Logs has 24 columns, and insertLog supplies exactly 24 values, with null for _id
        // so SQLite assigns the next id.
        db.execSQL(createSQL);


        // Failed_Logs_Intl has 22 columns. It has no currentVersionCode, isQR, generation or step,
        // but adds gender and birthDt before currentDatetime, and insertLogIntl supplies 22
        // values.
        String createSQLIntl = "CREATE TABLE Failed_Logs_Intl ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "server VARCHAR(2),"
                + "sender VARCHAR(3),"
                + "isSuccess INTEGER,"
                + "osType VARCHAR(10),"
                + "osVersion  VARCHAR(10),"
                + "manufacture VARCHAR(50),"
                + "device VARCHAR(30),"
                + "appUserId INTEGER(11),"
                + "latitude VARCHAR(100),"
                + "longitude VARCHAR(100),"
                + "province VARCHAR(50),"
                + "city VARCHAR(50),"
                + "district VARCHAR(50),"
                + "fullAddress VARCHAR(100),"
                + "sequence VARCHAR(100),"
                + "countryCode VARCHAR(3),"
                + "locationCd VARCHAR(100),"
                + "wechatId VARCHAR(100),"
                + "gender VARCHAR(100),"
                + "birthDt VARCHAR(4),"
                + "currentDatetime VARCHAR(100)"
                + ");";
        db.execSQL(createSQLIntl);

    }


    /**
     * Returns at most 20 rows of the given server, newest _id first, as Log objects whose numeric
     * fields are turned into decimal text. Nothing is read, and an empty list is returned, unless
     * AppController has both initial info and a current user. Rows beyond the newest 20 are only
     * reached after newer rows are deleted.
     */
    public ArrayList<Log> getLogs(Context ctx, String server) {

        int rowId = 0;
        ArrayList<Log> logs = new ArrayList<>();

        if (AppController.getInstance().getInitialInfo() != null && AppController.getInstance().getCurrentUser() != null) {

            SQLiteDatabase db = this.getReadableDatabase();
            // String.valueOf turns a null server into the text "null", which matches only rows
            // stored with that same text.
            Cursor cursor = db.rawQuery("SELECT * FROM Failed_Logs where server=? order by _id desc Limit 20;",
                    new String[]{String.valueOf(server)});

            while (cursor.moveToNext()) {
                rowId = cursor.getInt(cursor.getColumnIndex("_id"));
                try {
                    String id = String.valueOf(rowId);
                    String sender = cursor.getString(cursor.getColumnIndex("sender"));

                    int isSuccessInt = cursor.getInt(cursor.getColumnIndex("isSuccess"));
                    int currentVersionCodeInt = cursor.getInt(cursor.getColumnIndex("currentVersionCode"));
                    int appUserIdInt = cursor.getInt(cursor.getColumnIndex("appUserId"));
                    String countryCode = cursor.getString(cursor.getColumnIndex("countryCode"));

                    String osType = cursor.getString(cursor.getColumnIndex("osType"));
                    String osVersion = cursor.getString(cursor.getColumnIndex("osVersion"));
                    String manufacture = cursor.getString(cursor.getColumnIndex("manufacture"));
                    String device = cursor.getString(cursor.getColumnIndex("device"));

                    // Double.parseDouble throws for a null or non-numeric column. For example, a
                    // row stored with the text "null" (what insertLog writes for a null latitude)
                    // ends in the catch and is deleted.
                    double latitude = Double.parseDouble(
                            cursor.getString(cursor.getColumnIndex("latitude")));
                    double longitude = Double.parseDouble(
                            cursor.getString(cursor.getColumnIndex("longitude")));

                    String fullAddress = cursor.getString(cursor.getColumnIndex("fullAddress"));
                    int isQrInt = cursor.getInt(cursor.getColumnIndex("isQR"));
                    int generationInt = cursor.getInt(cursor.getColumnIndex("generation"));
                    int stepInt = cursor.getInt(cursor.getColumnIndex("step"));
                    String locationCode = cursor.getString(cursor.getColumnIndex("locationCd"));
                    String wechatId = cursor.getString(cursor.getColumnIndex("wechatId"));

                    String province, city, district, latitudeStr, longitudeStr;

                    // A stored address is passed through as is (the log callbacks store it already
                    // encrypted, as it was sent): province, city and district come from the row,
                    // while the coordinates are encrypted. Coordinates are re-serialised from the
                    // double first, so a stored "37.50" is sent as the encryption of "37.5".
                    if (fullAddress != null && fullAddress.length() > 0) {
                        province = cursor.getString(cursor.getColumnIndex("province"));
                        city = cursor.getString(cursor.getColumnIndex("city"));
                        district = cursor.getString(cursor.getColumnIndex("district"));
                        latitudeStr = AesUtil.encryptWithConfigKey(String.valueOf(latitude));
                        longitudeStr = AesUtil.encryptWithConfigKey(String.valueOf(longitude));
                    } else {

                        // With no stored address, the address is rebuilt. province starts empty
                        // and only the geocoded path below replaces it, while city and district
                        // are set on each path separately.
                        province = "";

                        // Both coordinates must be non-zero. A row at latitude 0.0 and longitude
                        // 121.4 is treated like one with no position, and every location field is
                        // sent empty.
                        if (latitude != 0.00 && longitude != 0.00) {
                            latitudeStr = AesUtil.encryptWithConfigKey(String.valueOf(latitude));
                            longitudeStr = AesUtil.encryptWithConfigKey(String.valueOf(longitude));

                            // The first lookup uses the device locale, and a null result leaves
                            // the address fields empty below.
                            Address address = GeoUtils.getAddress(latitude, longitude,
                                    ctx, Locale.getDefault());

                            // Geocode again in the address country's own language when it differs from the device's
                            if (address != null && !address.getCountryCode()
                                    .equals(GeoUtils.getDefaultCountry(ctx))) {
                                String language = GeoUtils.getLanguageForCountry(address.getCountryCode());
                                address = GeoUtils.getAddress(latitude, longitude,
                                        ctx, new Locale(language, address.getCountryCode()));
                            }

                            if (address != null) {
                                fullAddress = address.getAddressLine(0);
                                // Province, city and district are the 2nd, 3rd and 4th
                                // space-separated words of the first address line. For example, "A
                                // B C D E" gives province "B", city "C" and district "D". Words
                                // missing from a shorter line are left empty.
                                String[] values = fullAddress.split(" ");
                                province = values.length < 2 || values[1] == null ? "" : values[1];
                                city = values.length < 3 || values[2] == null ? "" : values[2];
                                district = values.length < 4 || values[3] == null ? "" : values[3];
                                // Only the rebuilt address line is encrypted. province, city and
                                // district are sent as plain words taken from it.
                                fullAddress = AesUtil.encryptWithConfigKey(fullAddress);
                            } else {
                                // With no geocoder result, fullAddress keeps the row's empty or
                                // null value and is not encrypted, while the coordinates are still
                                // sent encrypted.
                                city = "";
                                district = "";
                            }

                        } else {
                            // With no usable position, all location fields go out as empty strings
                            // rather than the stored zeros.
                            fullAddress = "";
                            latitudeStr = "";
                            longitudeStr = "";
                            city = "";
                            district = "";
                        }

                    }

                    String currentDatetime = cursor.getString(cursor.getColumnIndex("currentDatetime"));
                    String sequence = cursor.getString(cursor.getColumnIndex("sequence"));


                    // Integer columns become decimal text for the Log object, so isSuccess 1
                    // becomes "1".
                    String is_success = String.valueOf(isSuccessInt);
                    String currentVersionCode = String.valueOf(currentVersionCodeInt);
                    String appUserId = String.valueOf(appUserIdInt);
                    String isQr = String.valueOf(isQrInt);
                    String generation = String.valueOf(generationInt);
                    String step = String.valueOf(stepInt);


                    // The row's own _id goes in as id, so a sent batch can later be removed with
                    // deleteLogsFrom.
                    logs.add(new Log(id, sender, is_success,
                            currentVersionCode, appUserId, osType, osVersion, manufacture, device,
                            latitudeStr, longitudeStr,
                            province, city, district,
                            fullAddress, isQr, sequence, generation,
                            step, countryCode, locationCode, wechatId, currentDatetime));
                } catch (Exception e) {
                    // Any failure while reading or rebuilding a row deletes that row instead of
                    // returning it. This covers an unparsable latitude, for example.
                    // rowId is assigned before the try so the catch knows which _id to remove.
                    deleteLog(rowId);
                }
            }

            // The cursor is closed before the database it came from.
            cursor.close();
            db.close();
        }

        return logs;

    }


    /**
     * Appends one row to Failed_Logs with sender fixed to '101' and currentDatetime taken from
     * GeoUtils.nowInShanghai() at insert time. Every String argument goes through String.valueOf,
     * so a null is stored as the text "null". sequence, a long, is stored as decimal text, so 42
     * becomes "42". Values are bound as parameters in the exact column order of createTables.
     */
    public void insertLog(String server, int isSuccess, int currentVersionCode, int appUserId,
                          String osType, String osVersion, String manufacture, String device,
                          String latitude, String longitude,
                          String province, String city, String district, String fullAddress, int isQr,
                          long sequence, int generation, int step, String countryCode, String locationCode, String wechatId) {

        SQLiteDatabase db = this.getWritableDatabase();
        String insertSQL = "INSERT INTO Failed_Logs" +
                " VALUES(null,?,'101',?,?,?," +
                "?,?,?,?," +
                "?,?," +
                "?,?,?,?,?," +
                "?,?,?,?,?," +
                "?,?);";
        db.execSQL(insertSQL, new Object[]{String.valueOf(server), isSuccess, currentVersionCode, appUserId,
                String.valueOf(osType), String.valueOf(osVersion), String.valueOf(manufacture), String.valueOf(device),
                String.valueOf(latitude), String.valueOf(longitude),
                String.valueOf(province), String.valueOf(city), String.valueOf(district), String.valueOf(fullAddress), isQr,
                String.valueOf(sequence), generation, step, String.valueOf(countryCode), String.valueOf(locationCode),
                String.valueOf(wechatId), String.valueOf(GeoUtils.nowInShanghai())});
        db.close();
    }

    /**
     * Works like insertLog but writes to Failed_Logs_Intl, with server fixed to 'OP' as well as
     * sender to '101'. Rows added here are therefore returned or counted only when getLogsIntl or
     * countLogsIntl is called with "OP". The timestamp comes from GeoUtils.formatNow for the
     * Asia/Shanghai zone.
     */
    public void insertLogIntl(int isSuccess, String osType, String osVersion,
                          String manufacture, String device, int appUserId, String latitude, String longitude,
                          String province, String city, String district, String fullAddress,
                          long sequence, String countryCode, String locationCode, String wechatId, String gender, String birthDt) {

        SQLiteDatabase db = this.getWritableDatabase();
        String insertSQL = "INSERT INTO Failed_Logs_Intl" +
                " VALUES(null,'OP','101',?," +
                "?,?,?,?,?," +
                "?,?," +
                "?,?,?,?," +
                "?,?,?," +
                "?,?,?,?);";
        db.execSQL(insertSQL, new Object[]{isSuccess,
                String.valueOf(osType), String.valueOf(osVersion), String.valueOf(manufacture), String.valueOf(device), appUserId,
                String.valueOf(latitude), String.valueOf(longitude),
                String.valueOf(province), String.valueOf(city), String.valueOf(district), String.valueOf(fullAddress),
                String.valueOf(sequence), String.valueOf(countryCode), String.valueOf(locationCode),
                String.valueOf(wechatId), String.valueOf(gender), String.valueOf(birthDt),
                String.valueOf(GeoUtils.formatNow(TimeZone.getTimeZone("Asia/Shanghai")))});
        db.close();
    }

    /**
     * Each id runs as a separate DELETE, so a failure partway leaves the earlier ids already
     * removed. A text id such as "5" matches _id 5 because SQLite converts it for the INTEGER
     * column. An empty list opens and closes the database and deletes nothing, and a repeated or
     * already deleted id matches no row.
     */
    public void deleteLogsFrom(ArrayList<String> ids) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Removes exactly the rows whose _id is in the list; rows not in the batch are kept.
        for (String id : ids) {
            db.execSQL("DELETE FROM Failed_Logs WHERE _id = ?;",
                    new Object[]{id});
        }
        db.close();

    }

    /**
     * Ids must come from getLogsIntl. The two tables number their rows independently, so an id
     * taken from getLogs would remove whichever Failed_Logs_Intl row happens to have that _id.
     */
    public void deleteLogsIntlFrom(ArrayList<String> ids) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Same rule as deleteLogsFrom: only the listed Failed_Logs_Intl rows are removed.
        for (String id : ids) {
            db.execSQL("DELETE FROM Failed_Logs_Intl WHERE _id = ?;",
                    new Object[]{id});
        }
        db.close();

    }


    /**
     * Removes one Failed_Logs_Intl row, and getLogsIntl calls it for a row it cannot rebuild. An
     * _id with no row deletes nothing.
     */
    public void deleteLogIntl(int rowId) {

        SQLiteDatabase db = this.getWritableDatabase();
        // rowId is an int, so the concatenated statement can only contain a number.
        db.execSQL("DELETE FROM Failed_Logs_Intl WHERE _id = " + rowId + ";");
        db.close();

    }

    /**
     * SQLiteOpenHelper calls this only when the database file is first created, so both tables
     * exist before any query runs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Any version increase drops both tables and recreates them empty, so stored rows are lost
     * rather than migrated. IF EXISTS lets this run even when a table is missing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Failed_Logs;");
        db.execSQL("DROP TABLE IF EXISTS Failed_Logs_Intl;");
        createTables(db);
    }

    /**
     * Removes one Failed_Logs row by _id and is used by getLogs for rows that fail to rebuild.
     * Because rowId is an int, the concatenated statement can only contain a number.
     */
    public void deleteLog(int rowId) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM Failed_Logs WHERE _id = " + rowId + ";");
        db.close();
    }


    /**
     * Counts every Failed_Logs row for the server, without the 20-row cap or the AppController
     * check of getLogs. With 45 rows stored, this returns 45 while getLogs returns 20. COUNT
     * always yields one row, so moveToFirst succeeds and an empty table gives 0.
     */
    public int countLogs(String server) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(_id) FROM Failed_Logs where server=?;",
                new String[]{String.valueOf(server)});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        db.close();
        return count;

    }

    /**
     * Works like countLogs but counts Failed_Logs_Intl. Rows written by insertLogIntl carry server
     * 'OP', so they are counted only for "OP".
     */
    public int countLogsIntl(String server) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(_id) FROM Failed_Logs_Intl where server=?;",
                new String[]{String.valueOf(server)});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        db.close();
        return count;
    }


    /**
     * Mirrors getLogs for Failed_Logs_Intl, with the same AppController gate, the same 20 newest
     * rows of the server and the same address rebuilding. It returns LogIntl objects that carry
     * gender and birthDt but no version, QR, generation or step fields. A row that throws while
     * being read is removed with deleteLogIntl.
     */
    public ArrayList<LogIntl> getLogsIntl(Context ctx, String server) {

        int rowId = 0;
        ArrayList<LogIntl> logs = new ArrayList<>();

        if (AppController.getInstance().getInitialInfo() != null && AppController.getInstance().getCurrentUser() != null) {

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM Failed_Logs_Intl where server=? order by _id desc Limit 20;",
                    new String[]{String.valueOf(server)});

            while (cursor.moveToNext()) {
                rowId = cursor.getInt(cursor.getColumnIndex("_id"));
                try {
                    String id = String.valueOf(rowId);
                    String sender = cursor.getString(cursor.getColumnIndex("sender"));
                    String countryCode = cursor.getString(cursor.getColumnIndex("countryCode"));
                    int isSuccess = cursor.getInt(cursor.getColumnIndex("isSuccess"));

                    String osType = cursor.getString(cursor.getColumnIndex("osType"));
                    String osVersion = cursor.getString(cursor.getColumnIndex("osVersion"));
                    String manufacture = cursor.getString(cursor.getColumnIndex("manufacture"));
                    String device = cursor.getString(cursor.getColumnIndex("device"));
                    int appUserId = cursor.getInt(cursor.getColumnIndex("appUserId"));

                    // As in getLogs, a null or non-numeric coordinate throws here and the row is
                    // deleted in the catch.
                    double latitude = Double.parseDouble(
                            cursor.getString(cursor.getColumnIndex("latitude")));
                    double longitude = Double.parseDouble(
                            cursor.getString(cursor.getColumnIndex("longitude")));

                    String fullAddress = cursor.getString(cursor.getColumnIndex("fullAddress"));
                    String locationCode = cursor.getString(cursor.getColumnIndex("locationCd"));
                    String wechatId = cursor.getString(cursor.getColumnIndex("wechatId"));

                    String province, city, district, latitudeStr, longitudeStr;

                    // gender and birthDt are passed on as stored, without encryption.
                    String gender = cursor.getString(cursor.getColumnIndex("gender"));
                    String birthDt = cursor.getString(cursor.getColumnIndex("birthDt"));

                    // A stored address (already encrypted, as in getLogs) is used as is, with only
                    // the coordinates encrypted. Otherwise the address is rebuilt from non-zero
                    // coordinates, as in getLogs.
                    if (fullAddress != null && fullAddress.length() > 0) {
                        province = cursor.getString(cursor.getColumnIndex("province"));
                        city = cursor.getString(cursor.getColumnIndex("city"));
                        district = cursor.getString(cursor.getColumnIndex("district"));
                        latitudeStr = AesUtil.encryptWithConfigKey(String.valueOf(latitude));
                        longitudeStr = AesUtil.encryptWithConfigKey(String.valueOf(longitude));
                    } else {

                        province = "";

                        // A zero in either coordinate counts as no position, as in getLogs.
                        if (latitude != 0.00 && longitude != 0.00) {
                            latitudeStr = AesUtil.encryptWithConfigKey(String.valueOf(latitude));
                            longitudeStr = AesUtil.encryptWithConfigKey(String.valueOf(longitude));

                            Address address = GeoUtils.getAddress(latitude, longitude,
                                    ctx, Locale.getDefault());

                            // Geocode again in the address country's own language when it differs from the device's
                            if (address != null && !address.getCountryCode()
                                    .equals(GeoUtils.getDefaultCountry(ctx))) {
                                String language = GeoUtils.getLanguageForCountry(address.getCountryCode());
                                address = GeoUtils.getAddress(latitude, longitude,
                                        ctx, new Locale(language, address.getCountryCode()));
                            }

                            if (address != null) {
                                fullAddress = address.getAddressLine(0);
                                // As in getLogs, the 2nd to 4th words become province, city and
                                // district. Words missing from a shorter line are left empty.
                                String[] values = fullAddress.split(" ");
                                province = values.length < 2 || values[1] == null ? "" : values[1];
                                city = values.length < 3 || values[2] == null ? "" : values[2];
                                district = values.length < 4 || values[3] == null ? "" : values[3];
                                // Only the address line is encrypted, and the three words taken
                                // from it are sent plain.
                                fullAddress = AesUtil.encryptWithConfigKey(fullAddress);
                            } else {
                                city = "";
                                district = "";
                            }

                        } else {
                            // With no position, every location field is sent empty.
                            fullAddress = "";
                            latitudeStr = "";
                            longitudeStr = "";
                            city = "";
                            district = "";
                        }

                    }

                    String sequence = cursor.getString(cursor.getColumnIndex("sequence"));
                    String currentDatetime = cursor.getString(cursor.getColumnIndex("currentDatetime"));
                    // Both integers become decimal text, so appUserId 1234 becomes "1234".
                    String is_success = String.valueOf(isSuccess);
                    String appUserIdStr = String.valueOf(appUserId);


                    logs.add(new LogIntl(id, sender,
                            is_success, osType, osVersion, manufacture, device, appUserIdStr,
                            latitudeStr, longitudeStr, province, city, district, fullAddress, sequence,
                            countryCode, locationCode, wechatId, gender, birthDt, currentDatetime));
                } catch (Exception e) {
                    // The row is deleted rather than returned, so it never reaches the caller and
                    // is absent from later batches too.
                    deleteLogIntl(rowId);
                }

            }

            cursor.close();
            db.close();
        }

        return logs;

    }


}
