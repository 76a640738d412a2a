package com.valvorio.gamebox.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Compresses an image (a file or a content Uri) into a smaller JPEG file in the cache folder.
 */
public class CompressHelper {

    /** Longest side of the compressed image, in pixels. */
    private static final int MAX_SIDE = 720;

    private final Context context;

    private CompressHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CompressHelper getDefault(Context context) {
        return new CompressHelper(context);
    }

    public File compressToFile(File file) {
        return compressToFile(Uri.fromFile(file));
    }

    /**
     * Returns the compressed file, or null when the image can't be read.
     */
    public File compressToFile(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, options);
            int side = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(uri, options);
            if (bitmap == null) {
                return null;
            }
            File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            }
            bitmap.recycle();
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
