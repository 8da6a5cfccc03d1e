/*
 * Keeps log records in a local SQLite store with two tables, Failed_Logs and Failed_Logs_Intl,
 * whose column sets differ. The insert methods bind caller values by position and stamp each row
 * with the current Shanghai time from GeoUtils. The read methods return the newest 20 rows for a
 * server, passing coordinates and addresses through AesUtil and, when no address was stored,
 * through reverse geocoding. The delete methods remove rows by _id. Every public method opens the
 * database through the helper and closes it before returning, and a row that fails while being
 * read is deleted on the spot.
 */
package com.torlevia.cmarc.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Address;

import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.Log;
import com.torlevia.cmarc.model.LogIntl;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class LogDatabaseHelper extends SQLiteOpenHelper {


    /**
     * The database name, factory and version are supplied by the caller; a change of version
     * triggers onUpgrade.
     */
    public LogDatabaseHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Any version change drops both tables and recreates them empty, so stored rows do not survive
     * an upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Failed_Logs;");
        db.execSQL("DROP TABLE IF EXISTS Failed_Logs_Intl;");
        createTables(db);
    }

    /**
     * Both tables start with an autoincrement _id, and the inserts below write values in declared
     * column order. Adding, removing or reordering a column here therefore means changing the
     * matching INSERT and its argument array. Coordinates and sequence are declared as text.
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Failed_Logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "server VARCHAR(2)," +
                "sender VARCHAR(3)," +
                "isSuccess INTEGER(1)," +
                "currentVersionCode INTEGER(2)," +
                "appUserId INTEGER(11)," +
                "osType VARCHAR(10)," +
                "osVersion  VARCHAR(10)," +
                "manufacture VARCHAR(50)," +
                "device VARCHAR(30)," +
                "latitude VARCHAR(100)," +
                "longitude VARCHAR(100)," +
                "province VARCHAR(50)," +
                "city VARCHAR(50)," +
                "district VARCHAR(50)," +
                "fullAddress VARCHAR(100)," +
                "isQR INTEGER(1)," +
                "sequence VARCHAR(100)," +
                "generation INTEGER(1)," +
                "step INTEGER(1)," +
                "countryCode VARCHAR(3)," +
                "locationCd VARCHAR(100)," +
                "wechatId VARCHAR(100)," +
                "currentDatetime VARCHAR(100)" +
                ");");

        // Unlike Failed_Logs, this table has no version, QR, generation or step columns. It places
        // appUserId after device and adds gender and birthDt.
        db.execSQL("CREATE TABLE Failed_Logs_Intl (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "server VARCHAR(2)," +
                "sender VARCHAR(3)," +
                "isSuccess INTEGER," +
                "osType VARCHAR(10)," +
                "osVersion  VARCHAR(10)," +
                "manufacture VARCHAR(50)," +
                "device VARCHAR(30)," +
                "appUserId INTEGER(11)," +
                "latitude VARCHAR(100)," +
                "longitude VARCHAR(100)," +
                "province VARCHAR(50)," +
                "city VARCHAR(50)," +
                "district VARCHAR(50)," +
                "fullAddress VARCHAR(100)," +
                "sequence VARCHAR(100)," +
                "countryCode VARCHAR(3)," +
                "locationCd VARCHAR(100)," +
                "wechatId VARCHAR(100)," +
                "gender VARCHAR(100)," +
                "birthDt VARCHAR(4)," +
                "currentDatetime VARCHAR(100)" +
                ");");


    }


    /**
     * Writes one Failed_Logs_Intl row. _id is null so SQLite assigns it, server is always 'OP' and
     * sender is always '101', and the 19 placeholders follow the remaining columns in table order.
     * Because server is fixed, countIntlLogs and getIntlLogs only see these rows when asked for
     * "OP".
     */
    public void insertIntlLog(
            int isSuccess, String osType, String osVersion,
            String manufacturer, String device, int appUserId,
            String latitude, String longitude,
            String province, String city,
            String district, String fullAddress, long sequence,
            String countryCode, String locationCd, String wechatId, String gender, String birthDt) {
        SQLiteDatabase sldbase = getWritableDatabase();

        // values are bound; String.valueOf stores a null string as the text "null"
        sldbase.execSQL("INSERT INTO Failed_Logs_Intl VALUES(null," +
                "'OP',"+
                "'101',"+
                "?,?,?,?,?," +
                "?,?,?,?,?," +
                "?,?,?,?,?," +
                "?,?,?,?" + ");",
                new Object[]{
                        isSuccess,
                        String.valueOf(osType),
                        String.valueOf(osVersion),
                        String.valueOf(manufacturer),
                        String.valueOf(device),
                        appUserId,
                        String.valueOf(latitude),
                        String.valueOf(longitude),
                        String.valueOf(province),
                        String.valueOf(city),
                        String.valueOf(district),
                        String.valueOf(fullAddress),
                        String.valueOf(sequence),
                        String.valueOf(countryCode),
                        String.valueOf(locationCd),
                        String.valueOf(wechatId),
                        String.valueOf(gender),
                        String.valueOf(birthDt),
                        GeoUtils.formatCurrentTime(TimeZone.getTimeZone("Asia/Shanghai"))});
        sldbase.close();
    }

    /**
     * Writes one Failed_Logs row with 22 bound values after a null _id and the fixed sender '101'.
     * server is bound first, then the fields follow in table column order, ending with the
     * Shanghai timestamp. sequence is stored as its decimal text, so 42L becomes "42".
     */
    public void insertLog(
            String server, int isSuccess, int currentVersionCode, int appUserId, String osType,
            String osVersion, String manufacturer, String device,
            String latitude, String longitude,
            String province, String city,
            String district, String fullAddress, int isQR, long sequence,
            int generation, int step, String countryCode, String locationCd, String wechatId) {
        SQLiteDatabase sldbase = getWritableDatabase();

        // values are bound; String.valueOf stores a null string as the text "null"
        sldbase.execSQL("INSERT INTO Failed_Logs VALUES(null," +
                "?," +
                "'101',"+
                "?,?,?,?,?," +
                "?,?,?,?,?," +
                "?,?,?,?,?," +
                "?,?,?,?,?," +
                "?" +
                ");",
                new Object[]{
                        String.valueOf(server),
                        isSuccess,
                        currentVersionCode,
                        appUserId,
                        String.valueOf(osType),
                        String.valueOf(osVersion),
                        String.valueOf(manufacturer),
                        String.valueOf(device),
                        String.valueOf(latitude),
                        String.valueOf(longitude),
                        String.valueOf(province),
                        String.valueOf(city),
                        String.valueOf(district),
                        String.valueOf(fullAddress),
                        isQR,
                        String.valueOf(sequence),
                        generation,
                        step,
                        String.valueOf(countryCode),
                        String.valueOf(locationCd),
                        String.valueOf(wechatId),
                        GeoUtils.currentShanghaiTime()});
        sldbase.close();
    }

    /**
     * Deletes exactly the rows whose _id is in the list; rows not in the batch are kept.
     */
    public void deleteLogsFrom(ArrayList<String> deleteLogIds) {

        // The whole list is handled inside one open and close. Each id runs its own DELETE, and an
        // empty list deletes nothing.
        SQLiteDatabase sldbase = getWritableDatabase();
        for (String idn : deleteLogIds) {
            sldbase.execSQL("DELETE FROM Failed_Logs WHERE _id = ?;", new Object[]{idn});
        }
        sldbase.close();

    }


    /**
     * Deletes by id one at a time in the same way as deleteLogsFrom, but against Failed_Logs_Intl.
     */
    public void deleteIntlLogsFrom(ArrayList<String> deleteLogIds) {

        SQLiteDatabase sldbase = getWritableDatabase();
        for (String idn : deleteLogIds) {
            sldbase.execSQL("DELETE FROM Failed_Logs_Intl WHERE _id = ?;", new Object[]{idn});
        }
        sldbase.close();
    }

    /**
     * COUNT always returns one row, so moveToFirst succeeds even when nothing matches and the
     * result is 0. A null server is bound as the text "null", which matches rows inserted with a
     * null server.
     */
    public int countFailedLogs(String server){
        SQLiteDatabase sldbase = getReadableDatabase();
        Cursor cursor = sldbase.rawQuery("SELECT COUNT(_id) FROM Failed_Logs where server=?;", new String[]{String.valueOf(server)});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        sldbase.close();
        return count;
    }

    /**
     * Counts Failed_Logs_Intl rows for a server; since insertIntlLog always stores 'OP', any other
     * value gives 0.
     */
    public int countIntlLogs(String server){
        SQLiteDatabase sldbase = getReadableDatabase();
        Cursor cursor = sldbase.rawQuery("SELECT COUNT(_id) FROM Failed_Logs_Intl where server=?;", new String[]{String.valueOf(server)});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        sldbase.close();
        return count;
    }


    /**
     * Builds Log objects for the 20 highest-_id rows of the given server, newest first. If there
     * is no current user or login id, it returns an empty list before opening the database. For
     * each row the coordinates go out encrypted, and the address comes either from the stored
     * columns or from reverse geocoding. A row whose reading or conversion throws is deleted and
     * skipped; for example, a row stored with the text "null" as latitude fails parseDouble and is
     * removed.
     */
    public ArrayList<Log> getLogs(Context context, String server){

        ArrayList<Log> logArrayList = new ArrayList<Log>();
        if ( AppController.getInstance().getCurrentUser() == null ) {
            return logArrayList;
        }else if(AppController.getInstance().getCurrentUser().getLoginId() == null){
            return logArrayList;
        }

        SQLiteDatabase sldbase = getReadableDatabase();

        Cursor cursor = sldbase.rawQuery("SELECT * FROM Failed_Logs where server=? order by _id desc Limit 20;", new String[]{String.valueOf(server)});
        while(cursor.moveToNext()){
            String fullAddress = "";
            double latitude = 0.0;
            double longitude = 0.0;
            // Read before the try so the catch can delete the row that failed.
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            try{
                String _id = String.valueOf(id);
                String sender = cursor.getString(cursor.getColumnIndex("sender"));
                int isSuccess = cursor.getInt(cursor.getColumnIndex("isSuccess"));
                int currentVersionCode = cursor.getInt(cursor.getColumnIndex("currentVersionCode"));
                int appUserId = cursor.getInt(cursor.getColumnIndex("appUserId"));
                String countryCode = cursor.getString(cursor.getColumnIndex("countryCode"));
                String osType = cursor.getString(cursor.getColumnIndex("osType"));
                String osVersion = cursor.getString(cursor.getColumnIndex("osVersion"));
                String manufacture = cursor.getString(cursor.getColumnIndex("manufacture"));
                String device = cursor.getString(cursor.getColumnIndex("device"));
                // Coordinates were stored as text, so anything that is not numeric throws
                // NumberFormatException here.
                latitude = Double.parseDouble( cursor.getString(cursor.getColumnIndex("latitude")));
                longitude = Double.parseDouble( cursor.getString(cursor.getColumnIndex("longitude")));
                fullAddress = cursor.getString(cursor.getColumnIndex("fullAddress"));
                int isQR = cursor.getInt(cursor.getColumnIndex("isQR"));
                int generation = cursor.getInt(cursor.getColumnIndex("generation"));
                int step = cursor.getInt(cursor.getColumnIndex("step"));
                String locationCd = cursor.getString(cursor.getColumnIndex("locationCd"));
                String wechatId = cursor.getString(cursor.getColumnIndex("wechatId"));
                String province = "";
                String city = "";
                String district= "";
                String enc_latitude = "";
                String enc_longitude = "";
                // When an address is stored, it is encrypted, and the stored province, city and
                // district are used as they are.
                if(fullAddress!=null && fullAddress.length()>0){
                    fullAddress = AesUtil.encryptWithConfigKey(fullAddress);
                    province = cursor.getString(cursor.getColumnIndex("province"));
                    city = cursor.getString(cursor.getColumnIndex("city"));
                    district = cursor.getString(cursor.getColumnIndex("district"));

                    enc_latitude= AesUtil.encryptWithConfigKey(String.valueOf(latitude));
                    enc_longitude= AesUtil.encryptWithConfigKey(String.valueOf(longitude));
                }else if(latitude!=0.0&& longitude!=0.0){
                    enc_latitude= AesUtil.encryptWithConfigKey(String.valueOf(latitude));
                    enc_longitude= AesUtil.encryptWithConfigKey(String.valueOf(longitude));

                    Address address = GeoUtils.reverseGeocode(latitude,
                            longitude, context, Locale.getDefault());

                    // Because getCountryCode always yields "CN", any address outside CN is looked
                    // up a second time in the language that getLanguageForCountry picks for its
                    // country. If that retry finds nothing, address becomes null and no address is
                    // filled in.
                    if(address!=null && !address.getCountryCode().equals(GeoUtils.getCountryCode(context))){
                        // try again with country's language
                        String language = GeoUtils.getLanguageForCountry(address.getCountryCode());
                        address = GeoUtils.reverseGeocode(latitude, longitude, context,
                                new Locale(language, address.getCountryCode()));

                    }

                    // When geocoding found nothing, fullAddress stays null or empty as read from
                    // the row, and province, city and district stay empty.
                    if (address != null) {
                        String addressStr = address.getAddressLine(0).toString();
                        fullAddress = AesUtil.encryptWithConfigKey(addressStr);

                        // Words missing from a shorter address line are left empty. Array elements
                        // from split are never null, so the null checks do not trigger.
                        String[] addressParsed = addressStr.split(" ");
                        // Word 0 is skipped: "A B C D E" gives province B, city C and district D,
                        // and any words after the fourth are dropped.
                        province = addressParsed.length < 2 || addressParsed[1] == null ? "" : addressParsed[1];
                        city = addressParsed.length < 3 || addressParsed[2] == null ? "" : addressParsed[2];
                        district = addressParsed.length < 4 || addressParsed[3] == null ? "" : addressParsed[3];
                    }

                }else{
                    fullAddress = "";
                }

                String currentDatetime = cursor.getString(cursor.getColumnIndex("currentDatetime"));
                String sequence = cursor.getString(cursor.getColumnIndex("sequence"));
                // The numeric columns are passed to Log as their decimal text.
                String _isSuccess = String.valueOf(isSuccess);
                String _currentVersionCode = String.valueOf(currentVersionCode);
                String _appUserId= String.valueOf(appUserId);
                String _isQR = String.valueOf(isQR);
                String _generation = String.valueOf(generation);
                String _step = String.valueOf(step);
                logArrayList.add(new Log(_id,sender,_isSuccess,_currentVersionCode,_appUserId,osType,
                        osVersion,manufacture, device, enc_latitude, enc_longitude, province,
                        city, district, fullAddress, _isQR, sequence, _generation, _step,
                        countryCode, locationCd, wechatId,currentDatetime));
            }catch(Exception e){
                // The delete runs through its own writable handle while the cursor keeps
                // iterating; the failed row is removed from storage rather than returned later.
                deleteLog(id);
            }
        }
        cursor.close();
        sldbase.close();
        return logArrayList;
    }

    /**
     * Mirrors getLogs for Failed_Logs_Intl, building LogIntl objects that carry gender and birthDt
     * and no version, QR, generation or step fields. The same user guard, 20-row limit,
     * encryption, geocoding fallback and delete-on-failure apply.
     */
    public ArrayList<LogIntl> getIntlLogs(Context context, String server){
        ArrayList<LogIntl> logArrayList = new ArrayList<LogIntl>();
        if ( AppController.getInstance().getCurrentUser() == null ) {
            return logArrayList;
        }else if(AppController.getInstance().getCurrentUser().getLoginId() == null){
            return logArrayList;
        }

        SQLiteDatabase sldbase = getReadableDatabase();

        Cursor cursor = sldbase.rawQuery("SELECT * FROM Failed_Logs_Intl where server=? order by _id desc Limit 20;", new String[]{String.valueOf(server)});
        while(cursor.moveToNext()){
            // As in getLogs, this is read outside the try so the catch can use it.
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            try{
                String _id = String.valueOf(id);
                String sender = cursor.getString(cursor.getColumnIndex("sender"));
                String countryCode = cursor.getString(cursor.getColumnIndex("countryCode"));
                int isSuccess = cursor.getInt(cursor.getColumnIndex("isSuccess"));
                String osType = cursor.getString(cursor.getColumnIndex("osType"));
                String osVersion = cursor.getString(cursor.getColumnIndex("osVersion"));
                String manufacture = cursor.getString(cursor.getColumnIndex("manufacture"));
                String device = cursor.getString(cursor.getColumnIndex("device"));
                int appUserId = cursor.getInt(cursor.getColumnIndex("appUserId"));
                double latitude = Double.parseDouble( cursor.getString(cursor.getColumnIndex("latitude")));
                double longitude = Double.parseDouble( cursor.getString(cursor.getColumnIndex("longitude")));
                String fullAddress = cursor.getString(cursor.getColumnIndex("fullAddress"));

                String locationCd = cursor.getString(cursor.getColumnIndex("locationCd"));
                String wechatId = cursor.getString(cursor.getColumnIndex("wechatId"));
                String gender = cursor.getString(cursor.getColumnIndex("gender"));
                String birthDt = cursor.getString(cursor.getColumnIndex("birthDt"));

                String province = "";
                String city = "";
                String district = "";
                String enc_latitude = "";
                String enc_longitude = "";

                if(fullAddress!=null && fullAddress.length()>0) {
                    fullAddress = AesUtil.encryptWithConfigKey(fullAddress);
                    province = cursor.getString(cursor.getColumnIndex("province"));
                    city = cursor.getString(cursor.getColumnIndex("city"));
                    district = cursor.getString(cursor.getColumnIndex("district"));

                    enc_latitude = AesUtil.encryptWithConfigKey(String.valueOf(latitude));
                    enc_longitude = AesUtil.encryptWithConfigKey(String.valueOf(longitude));
                }else if(latitude!=0.0&& longitude!=0.0){


                    enc_latitude = AesUtil.encryptWithConfigKey(String.valueOf(latitude));
                    enc_longitude = AesUtil.encryptWithConfigKey(String.valueOf(longitude));
                    Address address = GeoUtils.reverseGeocode(latitude, longitude,
                            context, Locale.getDefault());

                    // The retry in the country's own language runs for every non-CN result, since
                    // getCountryCode returns "CN".
                    if(address!=null && !address.getCountryCode().equals(GeoUtils.getCountryCode(context))){
                        // try again with country's language
                        String language = GeoUtils.getLanguageForCountry(address.getCountryCode());
                        address = GeoUtils.reverseGeocode(latitude, longitude, context,
                                new Locale(language, address.getCountryCode()));

                    }

                    if (address != null) {
                        String addressStr = address.getAddressLine(0).toString();
                        fullAddress = AesUtil.encryptWithConfigKey(addressStr);

                        // The same address parsing as getLogs. Missing words are left empty.
                        String[] addressParsed = addressStr.split(" ");
                        province = addressParsed.length < 2 || addressParsed[1] == null ? "" : addressParsed[1];
                        city = addressParsed.length < 3 || addressParsed[2] == null ? "" : addressParsed[2];
                        district = addressParsed.length < 4 || addressParsed[3] == null ? "" : addressParsed[3];
                    }
                }else{
                    fullAddress = "";
                }

                String sequence = cursor.getString(cursor.getColumnIndex("sequence"));
                String currentDatetime = cursor.getString(cursor.getColumnIndex("currentDatetime"));
                String _isSuccess = String.valueOf(isSuccess);
                String _appUserId= String.valueOf(appUserId);

                // LogIntl receives the encrypted coordinate strings rather than the parsed
                // doubles, and empty strings when neither branch above ran.
                logArrayList.add(new LogIntl(_id,sender,_isSuccess,osType,osVersion,manufacture,device,_appUserId,enc_latitude,enc_longitude,
                        province,city,district,fullAddress,sequence, countryCode, locationCd, wechatId, gender, birthDt, currentDatetime));
            }catch(Exception e){
                deleteIntlLog(id);
            }
        }

        cursor.close();
        sldbase.close();
        return logArrayList;
    }

    /**
     * The int id is joined straight into the SQL. getLogs calls this from its catch with the
     * failing row's _id, and it opens and closes its own handle.
     */
    public void deleteLog(int id) {

        SQLiteDatabase sldbase = getWritableDatabase();
        sldbase.execSQL("DELETE FROM Failed_Logs WHERE _id = "+id+";");
        sldbase.close();
    }

    /**
     * The Failed_Logs_Intl counterpart of deleteLog, called by getIntlLogs for a failing row.
     */
    public void deleteIntlLog(int id) {

        SQLiteDatabase sldbase = getWritableDatabase();
        sldbase.execSQL("DELETE FROM Failed_Logs_Intl WHERE _id = "+id+";");
        sldbase.close();
    }
}
