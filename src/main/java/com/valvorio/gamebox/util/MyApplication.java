package com.valvorio.gamebox.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.lzy.okgo.OkGo;

/**
 * The Application: holds the login state the screens read and write, and restores the login that
 * Util.saveLogin stored, and starts the download replacement (OkGo).
 */
public class MyApplication extends Application {

    public static boolean isLogined = false;
    public static String id = "";
    public static String username = "";
    /** The nickname. */
    public static String role = "";
    public static String headimgurl = "";
    public static String imei = "";
    /** Sent to the server as the client's platform: 1 = Android. */
    public static String phoneType = "1";
    public static String appId = "";

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        phoneType = "1";
        imei = "";
        getImei();
        SharedPreferences sp = getSharedPreferences(Util.LOGIN_PREFS, MODE_PRIVATE);
        isLogined = "1".equals(sp.getString("isLogined", ""));
        id = sp.getString("id", "");
        username = sp.getString("username", "");
        role = sp.getString("role", "");
        headimgurl = sp.getString("headimgurl", "");
        OkGo.getInstance().init(this);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The device id sent to the server: the Android id, since the IMEI is not readable by apps.
     */
    public static String getImei() {
        if (imei == null || imei.isEmpty()) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            imei = androidId == null ? "" : androidId;
        }
        return imei;
    }

    /**
     * Clears the login state and the saved login.
     */
    public static void logout() {
        isLogined = false;
        id = "";
        username = "";
        role = "";
        headimgurl = "";
        context.getSharedPreferences(Util.LOGIN_PREFS, MODE_PRIVATE).edit().clear().apply();
    }
}
