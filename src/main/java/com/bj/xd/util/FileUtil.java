package com.bj.xd.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Saves the bitmap as a JPEG in the temporary folder (the app's cache folder on Android) and
     * returns the file, or null when there is no bitmap or it cannot be written.
     */
    public static File saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = null;
        try {
            file = File.createTempFile("cover_", ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    return file;
                }
            }
        } catch (IOException e) {
            Log.w("FileUtil", "cannot save bitmap", e);
        }
        if (file != null) {
            file.delete();
        }
        return null;
    }
}
