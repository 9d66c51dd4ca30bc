// Stand-in for TakePhoto's picked image (the library is not served by any registry).
package com.jph.takephoto.model;

public class TImage {
    private String compressPath;

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
