package com.valvorio.gamebox.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Installs the file that the system DownloadManager has finished downloading.
 */
public class DownloadBroadcast extends BroadcastReceiver {

    private final File file;

    public DownloadBroadcast(File file) {
        this.file = file;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()) && file.isFile()) {
            APPUtil.installApk(context, file);
        }
    }
}
