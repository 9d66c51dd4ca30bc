// Stand-in for ImagePicker (com.lzy.widget, not served by any registry): one picked picture.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
