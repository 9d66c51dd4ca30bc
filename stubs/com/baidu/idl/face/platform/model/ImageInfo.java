// Stand-in for the Baidu face liveness SDK (not served by any registry): one captured face image,
// Base64 of its JPEG bytes.
package com.baidu.idl.face.platform.model;

public class ImageInfo {
    private final String base64;
    private final int width;
    private final int height;

    public ImageInfo(String base64, int width, int height) {
        this.base64 = base64;
        this.width = width;
        this.height = height;
    }

    public String getBase64() {
        return base64;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
