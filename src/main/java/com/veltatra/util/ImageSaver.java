/*
 * Saves a Bitmap as a PNG file in a given folder, creating the folder first and reporting success
 * as a boolean.
 */
package com.veltatra.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as a PNG file.
 */
public class ImageSaver {

    /**
     * Writes dirPath/baseName.png, creating the folder first; true when the file is written.
     */
    public static boolean saveImage(Bitmap bitmap, String dirPath, String baseName) {
        new File(dirPath).mkdirs();
        // try-with-resources closes the stream on both success and failure.
        try (FileOutputStream out = new FileOutputStream(new File(dirPath, baseName + ".png"))) {
            // PNG is lossless, so the quality of 100 has no effect; the result is compress's own
            // success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
