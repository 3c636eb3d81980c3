/*
 * Reads the image bounds first, then decodes the file at the largest power-of-two sample size that
 * keeps both sides at or above the requested size.
 */
package com.veltavex.salk.util.imageProcessing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ConvertCompressImage {

    /** Decodes the file halved as often as it stays at least reqWidth x reqHeight. */
    public Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: a 1000x800 file with 150x150 requested passes at 2 (500x400) and at 4 (250x200)
        // but fails at 8 (125 < 150), so it decodes at about 250x200.
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
