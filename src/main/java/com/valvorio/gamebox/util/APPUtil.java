package com.valvorio.gamebox.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.Window;

import java.io.File;

/**
 * Helpers about this app and other installed apps: agent id, version, installing and opening APKs.
 */
public class APPUtil {

    /**
     * The agent (channel) id this build was made for: the "agent_id" meta-data of the
     * application, or "" when there is none.
     */
    public static String getAgentId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object agent = meta == null ? null : meta.get("agent_id");
            return agent == null ? "" : agent.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Opens the system installer for the APK file.
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, getPackageName(context) + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static boolean isApkFileExit(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean isAPPInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isQQClientAvailable(Context context) {
        return isAPPInstalled(context, "com.tencent.mobileqq") || isAPPInstalled(context, "com.tencent.tim");
    }

    /**
     * Starts the launcher screen of an installed app; the callers catch the failure when it is
     * not installed.
     */
    public static void openOtherApp(Activity activity, String packageName) {
        activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(packageName));
    }

    /**
     * Gives the screen a white status bar with dark icons.
     */
    public static void settoolbar(Window window, Activity activity) {
        StatusBarUtil.setStatusBarMode(activity, true, android.R.color.white);
    }
}
