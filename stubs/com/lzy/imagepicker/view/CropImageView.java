// Stand-in for ImagePicker (com.lzy.widget, not served by any registry): only the crop shapes.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
