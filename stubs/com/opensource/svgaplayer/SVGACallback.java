// Stand-in for the SVGA player (not served by any registry): what SVGAImageView tells its caller.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
