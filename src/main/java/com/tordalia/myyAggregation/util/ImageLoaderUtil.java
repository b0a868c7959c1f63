package com.tordalia.myyAggregation.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderUtil {
    public static DisplayImageOptions getOptions(int placeholderResId) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholderResId)
                .showImageForEmptyUri(placeholderResId).showImageOnFail(placeholderResId)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static void loadImageByOptions(DisplayImageOptions options, ImageView iv, String url) {
        ImageLoader.getInstance().displayImage(url, iv, options);
    }

    public static void loadImage(ImageView iv, String url, int placeholderResId) {
        loadImageByOptions(getOptions(placeholderResId), iv, url);
    }
}
