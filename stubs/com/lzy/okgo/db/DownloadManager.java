/*
 * A small replacement of OkGo 3.x's DownloadManager, written for this project: the kept list of
 * download records, saved to a file in the app's files dir (from OkGo's init) so that it survives
 * a restart. Without init it is kept in memory only.
 */
package com.lzy.okgo.db;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

    private static DownloadManager instance;
    private final List<Progress> records = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private DownloadManager() {
        File file = file();
        if (file != null && file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                records.addAll((List<Progress>) in.readObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A download that was running when the app ended stops at what it has.
        for (Progress progress : records) {
            progress.speed = 0;
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                progress.status = Progress.PAUSE;
            }
        }
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public synchronized List<Progress> getAll() {
        return new ArrayList<>(records);
    }

    /**
     * Stores the record, replacing the one with the same tag.
     */
    public synchronized void replace(Progress progress) {
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).tag.equals(progress.tag)) {
                records.set(i, progress);
                write();
                return;
            }
        }
        records.add(progress);
        write();
    }

    public synchronized void delete(String tag) {
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).tag.equals(tag)) {
                records.remove(i);
                write();
                return;
            }
        }
    }

    private static File file() {
        Context context = OkGo.getInstance().getContext();
        return context == null ? null : new File(context.getFilesDir(), "okgo_download.dat");
    }

    private void write() {
        File file = file();
        if (file == null) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<>(records));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
