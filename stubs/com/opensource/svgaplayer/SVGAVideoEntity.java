// Stand-in for the SVGA player (not served by any registry): a parsed movie (size, frame rate,
// frame count), made by SVGAParser.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final float width;
    private final float height;
    private final int fps;
    private final int frames;

    SVGAVideoEntity(float width, float height, int fps, int frames) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.frames = frames;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
