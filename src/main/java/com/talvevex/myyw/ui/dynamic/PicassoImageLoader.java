package com.talvevex.myyw.ui.dynamic;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.talvevex.myyw.utils.ImageLoader2;

/** Shows the image picker's pictures (local paths or URLs) through the app's image loader. */
public class PicassoImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        ImageLoader2.loadImage(activity, path, imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
