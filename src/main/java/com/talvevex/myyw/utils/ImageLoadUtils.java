package com.talvevex.myyw.utils;

/** The app's image loader (ImageLoader2) under the name FindSpeedAdapter imports. */
public class ImageLoadUtils extends ImageLoader2 {
}
