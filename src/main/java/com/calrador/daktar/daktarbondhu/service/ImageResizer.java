package com.calrador.daktar.daktarbondhu.service;

import android.graphics.Bitmap;
import android.util.Log;

public class ImageResizer {
    /**
     * Uses the same threshold test as generateThumb, so input at or under the limit comes back as
     * the same instance.
     */
    public static Bitmap reduceBitmapSize(Bitmap thumbnail, int MAX_PIXEL) {
        int oh = thumbnail.getHeight();
        int ow = thumbnail.getWidth();

        int pixels = oh * ow;
        // The quotient is taken in double, so any image over MAX_PIXEL is scaled. MAX_PIXEL must
        // be positive.
        double KB_THRESHOLD = (double) pixels / MAX_PIXEL;
        if (KB_THRESHOLD <= 1) {
            return thumbnail;
        }
        double ratio = Math.sqrt(KB_THRESHOLD);
        Log.d("mylog", "Ratio: " + ratio);
        // Both sides are divided by the ratio, so the pixel count lands near MAX_PIXEL.
        int h = (int) Math.round(oh / ratio);
        int w = (int) Math.round(ow / ratio);

        return Bitmap.createScaledBitmap(thumbnail, w, h, true);
    }


    /**
     * Scales both sides by the square root of the pixel quotient. The aspect ratio is kept, and
     * the pixel count lands near MAX_PIXEL.
     */
    public static Bitmap generateThumb(Bitmap thumbnail, int MAX_PIXEL){
        int oh = thumbnail.getHeight();
        int ow = thumbnail.getWidth();

        int pixels=oh*ow;
        double KB_THRESHOLD = (double) pixels / MAX_PIXEL;
        if (KB_THRESHOLD <= 1) {
            return thumbnail;
        }
        double ratio = Math.sqrt(KB_THRESHOLD);
        Log.d("mylog", "Ratio: " + ratio);
        // Example: 3000x2000 with MAX_PIXEL 1,000,000 gives quotient 6 and ratio ≈2.449, so the
        // result is 1225x816 (≈999,600 pixels).
        int h = (int) Math.round(oh / ratio);
        int w = (int) Math.round(ow / ratio);

        return Bitmap.createScaledBitmap(thumbnail, w, h, true);
    }
}
