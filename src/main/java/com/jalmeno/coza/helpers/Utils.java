package com.jalmeno.coza.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * Decodes image files at a size close to the one that is needed.
 */
public class Utils {

    /**
     * Reads only the file's bounds. The map holds the image's "width" and "height" and the
     * sample "size" that decodeSampledBitmapFromFile uses for the requested size.
     */
    public static HashMap<String, Integer> decodeSampleBitmapSizeFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        HashMap<String, Integer> map = new HashMap<>();
        map.put("width", options.outWidth);
        map.put("height", options.outHeight);
        map.put("size", calculateInSampleSize(options, reqWidth, reqHeight));
        return map;
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = decodeSampleBitmapSizeFromFile(path, reqWidth, reqHeight).get("size");
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The largest power of two that keeps both sides at least as large as requested.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
