package com.talvevex.myyw.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvevex.myyw.R;

/**
 * Loads an image (URL or file path) into an ImageView through Glide.
 */
public class ImageLoader2 {

    public static void display(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .into(imageView);
    }

    /** A picture with the placeholder shown while it loads and when it fails. */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholder) {
        loadImage(context, url, imageView, placeholder);
    }

    /** A picture with its own placeholder while it loads and error picture when it fails. */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholder, int error) {
        loadImage(context, url, imageView, placeholder, error);
    }

    /** A drawable resource as a background picture, with placeholder while it loads. */
    public static void loadBackground(Context context, int resId, ImageView imageView, int placeholder) {
        Glide.with(context).load(resId)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /** A user's avatar, cropped to a circle, with the default avatar while it loads or fails. */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        loadCircleImage(context, url, imageView, R.drawable.sy_ic_logo_default_img_circle);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView, int placeholder) {
        loadCircleImage(context, url, imageView, placeholder, placeholder);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(error))
                .into(imageView);
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadSimple(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    /** A drawable resource (the online animation of the home lists). */
    public static void loadResImage(Context context, int resId, ImageView imageView) {
        loadDrawable(context, resId, imageView);
    }

    /** A room's tag picture. */
    public static void loadTagImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    /** A frame drawn over a picture. */
    public static void loadFrameImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    /** A picture as a background behind its sharp copy (shown as it is: no blur filter here). */
    public static void loadBlurImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        display(context, url, imageView);
    }

    public static void loadDrawable(Context context, int resId, ImageView imageView) {
        loadResource(context, resId, imageView);
    }

    public static void load(Context context, int resId, ImageView imageView) {
        loadResource(context, resId, imageView);
    }

    public static void loadImage(Context context, int resId, ImageView imageView) {
        loadResource(context, resId, imageView);
    }

    /** A drawable resource; the placeholder is not needed for a local resource. */
    public static void loadImage(Context context, int resId, ImageView imageView, int placeholder) {
        loadResource(context, resId, imageView);
    }
}
