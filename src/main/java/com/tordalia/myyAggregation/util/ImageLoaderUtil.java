package com.tordalia.myyAggregation.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtil {
    public static DisplayImageOptions getOptions(int placeholderResId) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholderResId)
                .showImageForEmptyUri(placeholderResId).showImageOnFail(placeholderResId)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static void loadImageByOptions(DisplayImageOptions options, ImageView iv, String url) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // The host app normally sets the loader up; a host that did not still gets pictures.
            loader.init(ImageLoaderConfiguration.createDefault(iv.getContext().getApplicationContext()));
        }
        loader.displayImage(url, iv, options);
    }

    public static void loadImage(ImageView iv, String url, int placeholderResId) {
        loadImageByOptions(getOptions(placeholderResId), iv, url);
    }
}
