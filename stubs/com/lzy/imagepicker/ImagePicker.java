// Stand-in for ImagePicker (com.lzy.widget, not served by any registry): the picker's settings
// (shortened names kept as called). The grid screen (ui.ImageGridActivity) is a host picker that
// this stand-in does not rebuild: it returns no pictures.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();
    public ImageLoader imageLoader;
    public boolean multiMode = true;
    public boolean crop;
    public boolean saveRectangle;
    public int selectLimit = 9;
    public CropImageView.Style style = CropImageView.Style.RECTANGLE;
    public int focusWidth;
    public int focusHeight;
    public int outPutX;
    public int outPutY;

    /** getInstance */
    public static ImagePicker a() {
        return INSTANCE;
    }

    /** setImageLoader */
    public void a(ImageLoader loader) {
        imageLoader = loader;
    }

    /** setMultiMode */
    public void b(boolean multi) {
        multiMode = multi;
    }

    /** setCrop */
    public void a(boolean crop) {
        this.crop = crop;
    }

    /** setSaveRectangle */
    public void c(boolean save) {
        saveRectangle = save;
    }

    /** setSelectLimit */
    public void a(int limit) {
        selectLimit = limit;
    }

    /** setStyle */
    public void a(CropImageView.Style style) {
        this.style = style;
    }

    /** setFocusWidth */
    public void d(int width) {
        focusWidth = width;
    }

    /** setFocusHeight */
    public void e(int height) {
        focusHeight = height;
    }

    /** setOutPutX */
    public void b(int x) {
        outPutX = x;
    }

    /** setOutPutY */
    public void c(int y) {
        outPutY = y;
    }
}
