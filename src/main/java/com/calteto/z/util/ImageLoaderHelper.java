/*
 * Sets up the shared Universal Image Loader singleton once with app-wide defaults, then loads URLs
 * into ImageViews through that same singleton; init has to run before any displayImage call.
 */
package com.calteto.z.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.calteto.z.R;
import com.calteto.z.app.App;

public class ImageLoaderHelper {

    public static void init() {
        // One placeholder covers loading, an empty URI and a failed load, and loaded images go
        // into both the memory and the disk cache.
        DisplayImageOptions options =
                new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.ic_station_placeholder)
                        .showImageForEmptyUri(R.drawable.ic_station_placeholder)
                        .showImageOnFail(R.drawable.ic_station_placeholder)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();
        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(App.getContext())
                        .defaultDisplayImageOptions(options)
                        .build();
        ImageLoader.getInstance().init(config);
    }

    public static void displayImage(String url, ImageView imageView) {
        // No options are passed here, so the defaults set in init apply.
        ImageLoader.getInstance().displayImage(url, imageView);
    }

}
