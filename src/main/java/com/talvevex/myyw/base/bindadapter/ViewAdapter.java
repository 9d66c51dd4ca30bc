package com.talvevex.myyw.base.bindadapter;

import android.databinding.BindingAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Binding adapters the binding classes call for images loaded from a url.
 */
public class ViewAdapter {

    /**
     * A round (circle-cropped) image, such as an avatar or a logo.
     */
    @BindingAdapter("roundImage")
    public static void setRoundImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    /**
     * A background picture filling the view.
     */
    @BindingAdapter("bgImage")
    public static void setBgImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(RequestOptions.centerCropTransform())
                .into(imageView);
    }
}
