// Stand-in for the FaceUnity beauty SDK (not served by any registry): its beauty parameters
// (shortened names kept as called: c colour/whitening, b skin blur, h cheek thinning, g eye
// enlarging, each 0..1). The levels are kept here; no native filter is applied to frames.
package com.faceunity.nama.b;

public class c {
    private float colorLevel;
    private float blurLevel;
    private float cheekThinning;
    private float eyeEnlarging;

    public void c(float level) {
        colorLevel = clamp(level);
    }

    public void b(float level) {
        blurLevel = clamp(level);
    }

    public void h(float level) {
        cheekThinning = clamp(level);
    }

    public void g(float level) {
        eyeEnlarging = clamp(level);
    }

    public float getColorLevel() {
        return colorLevel;
    }

    public float getBlurLevel() {
        return blurLevel;
    }

    public float getCheekThinning() {
        return cheekThinning;
    }

    public float getEyeEnlarging() {
        return eyeEnlarging;
    }

    private static float clamp(float level) {
        return Math.max(0f, Math.min(1f, level));
    }
}
