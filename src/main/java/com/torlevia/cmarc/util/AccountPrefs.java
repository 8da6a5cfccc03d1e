package com.torlevia.cmarc.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.base2.BaseActivity;

import com.google.gson.Gson;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.User;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * This class provides methods for managing the settings of the account.
 */
public class AccountPrefs {

    /**
     * Loads a banner list from the SharedPreferences and returns it as an ArrayList of Integer.
     *
     * 如果存储中没有 bannerList 字段，则返回默认的 0,1,2 列表。
     *
     * @param context Application context.
     * @return ArrayList of Integer representing banners.
     */
    public static ArrayList<Integer> loadBannerList(Context context) {
        // The preferences file "account.dat" is separate storage from the private file of the same
        // name written by saveUserFile.
        SharedPreferences prefs = context.getSharedPreferences("account.dat", Context.MODE_PRIVATE);
        ArrayList<Integer> bannerList = new ArrayList<>();
        Gson gson = new Gson();
        String savedBannerList = prefs.getString("bannerList", null);
        Type bannerListType = new IntegerListType().getType();
        if (savedBannerList == null) {
            // 默认 banner 列表
            bannerList.add(0);
            bannerList.add(1);
            bannerList.add(2);
        } else {
            // Stored JSON replaces the 0,1,2 default entirely, so a saved empty list stays empty.
            bannerList = gson.fromJson(savedBannerList, bannerListType);
        }
        return bannerList;
    }

    /**
     * Saves the given User object to the SharedPreferences.
     *
     * 将当前的 user（或空字符串）序列化为 JSON 并写入 SharedPreferences。
     *
     * @param context Application context.
     * @param user    User to save.
     */
    public static void saveUser(Context context, User user) {
        SharedPreferences prefs = context.getSharedPreferences("account.dat", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        try {
            Gson gson = new Gson();
            String json = "";
            // A null user is stored as "", which loadUser reads as no user.
            if (user != null)
                json = gson.toJson(user);
            prefsEditor.putString("user", json);
            // commit writes synchronously on the calling thread.
            prefsEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a boolean setting into the "settings" SharedPreferences.
     *
     * @param context   Application context.
     * @param fileName  The key of the setting.
     * @param isSetting The boolean value to save.
     */
    public static void saveSetting(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    /**
     * Saves a list of banners to the SharedPreferences.
     *
     * @param context    Application context.
     * @param bannerList The list of banners to save.
     */
    public static void saveBannerList(Context context, ArrayList<Integer> bannerList) {
        SharedPreferences prefs = context.getSharedPreferences("account.dat", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(bannerList);
        prefsEditor.putString("bannerList", json);
        prefsEditor.commit();
    }

    /**
     * Saves the playFirst flag.
     *
     * @param context The application context.
     * @param isFirst The boolean flag to save.
     */
    public static void savePlayFirst(Context context, boolean isFirst) {
        SharedPreferences prefs = context.getSharedPreferences("playFirst", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("playFirst", isFirst);
        prefsEditor.commit();
    }

    /**
     * Saves the user data to a file and optionally to SharedPreferences.
     *
     * @param isUser  Indicates whether the user is logged in or not.
     * @param context The application context.
     * @param user    The User object to save.
     */
    public static void saveUserFile(boolean isUser, Context context, User user) {
        try {
            if (isUser) {
                // 将标记 1 和加密后的 user JSON 写入 account.dat 文件
                Gson gson = new Gson();
                String json = gson.toJson(user);
                // File layout: first line "1", then the encrypted JSON. readUserFile depends on
                // this layout.
                String crypt = "1\n" + AesUtil.encryptCbc(json, context);
                FileOutputStream fos = context.openFileOutput("account.dat", Context.MODE_PRIVATE);
                fos.write(crypt.getBytes());
                fos.close();
                // Also mirrors the plain JSON into preferences for loadUser.
                saveUser(context, user);
            } else {
                // 否则将文件写为一个单字符 "0"，表示未登录
                FileOutputStream fos = context.openFileOutput("account.dat", Context.MODE_PRIVATE);
                // A first line of "0" marks logged out.
                fos.write("0".getBytes());
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks if a user is currently logged in.
     *
     * @return true if a user is logged in; false otherwise.
     */
    public static boolean isLoggedIn() {
        // Login state is only the in-memory user; disk is not read here.
        User user = AppController.getInstance().getCurrentUser();
        return user != null;
    }

    /**
     * Retrieves a specific boolean setting by key from the given settings file.
     *
     * @param context  Application context.
     * @param fileName The name of the settings file.
     * @param strKey   The key of the setting.
     * @return The boolean value of the setting; defaults to false if not found.
     */
    public static boolean getSetting(Context context, String fileName,
                                     String strKey) {
        return getSettingWithDefault(context, fileName, strKey, false);
    }

    /**
     * Retrieves a boolean setting with a default value if it is not found.
     *
     * @param context      Application context.
     * @param fileName     The name of the settings file.
     * @param strKey       The key of the setting.
     * @param defaultValue The default boolean value to return if the setting is not found.
     * @return The boolean value of the setting or the default value.
     */
    public static boolean getSettingWithDefault(Context context, String fileName,
                                                String strKey, boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(strKey, defaultValue);
    }

    /**
     * Checks if the user is logged in and shows a login required dialog if not.
     *
     * @param activity The current BaseActivity instance.
     * @return true if login is required; false otherwise.
     */
    public static boolean checkLoginRequired(BaseActivity activity) {
        boolean isLoggedIn = AccountPrefs.isLoggedIn();
        if (!isLoggedIn) {
            // If not logged in, show a dialog to inform the user
            String errorMessage = activity.getResources().getString(R.string.needToLogin);
            // The dialog's button opens the sign-in screen.
            activity.showAlertDialog(errorMessage, new SignInClickListener(activity), null, true);
            return true; // Login required
        }
        return false; // Login not required
    }


    /**
     * 从 account.dat 文件读取并解密后返回对应的 User 对象，
     * 如果文件不存在或读取、解密时发生异常，就返回 null，并调用 saveUserFile(false,…) 重置标记为“未登录”。
     */
    public static User readUserFile(Context context) {
        try {
            // 打开存储在 "account.dat" 文件中的数据读取流
            FileInputStream fis = context.openFileInput("account.dat");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            int lineCount = 0;
            User user = null;
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    // 如果是第一行且标志为“0”，代表没有用户登录信息
                    if (lineCount == 0 && line.equals("0")) {
                        break;
                    }
                    // 从第二行开始拼接加密内容
                    if (lineCount > 0) {
                        sb.append(line);
                    }
                    lineCount++;
                }
                Gson gson = new Gson();
                String decryptedString = AesUtil.decryptCbc(sb.toString(), context);
                user = gson.fromJson(decryptedString, User.class);
            } catch (Exception e) {
                // Any read, decrypt or parse error rewrites the file as logged out.
                saveUserFile(false, context, null);
            } finally {
                fis.close();
                isr.close();
                bufferedReader.close();
            }
            return user;
        } catch (Exception e) {
            // Reached when the file is missing or cannot be opened; it is then reset to "0".
            saveUserFile(false, context, null);
            return null;
        }
    }

    /**
     * Checks if the first play flag is set to true.
     *
     * @param context  Application context.
     * @return true if it is the first play; false otherwise.
     */
    public static boolean isPlayFirst(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("playFirst", Context.MODE_PRIVATE);
        return prefs.getBoolean("playFirst", false);
    }

    /**
     * Loads the User object from the SharedPreferences.
     *
     * @param context Application context.
     * @return The loaded User object, or null if not found.
     */
    public static User loadUser(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("account.dat", Context.MODE_PRIVATE);
            String userJson = prefs.getString("user", "");
            if (userJson.isEmpty()) {
                return null;
            }
            Gson gson = new Gson();
            return gson.fromJson(userJson, User.class);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Logs out the user by clearing the current user data and updating the login state.
     *
     * @param context Application context.
     */
    public static void logout(Context context) {
        // Memory is cleared first, so isLoggedIn is false before the file is rewritten.
        AppController.getInstance().saveCurrentUser(null);  // 把内存中已登录用户对象置空
        AccountPrefs.saveUserFile(false, context, null); // 在磁盘上清除已登录用户信息
        AppController.clearCache();
    }
}
