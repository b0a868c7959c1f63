package com.tordalia.myyAggregation.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class PictrueDownloaderUtil {
    /** Saves the bitmap to the gallery; true on success. */
    public static boolean savePicture(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "myy_" + System.currentTimeMillis(), null) != null;
    }
}
