// Stand-in for TakePhoto's compression settings (the library is not served by any registry).
package com.jph.takephoto.compress;

public class CompressConfig {
    private final int maxSize = 100 * 1024;
    private final int maxPixel = 1200;

    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig();
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public CompressConfig create() {
            return config;
        }
    }
}
