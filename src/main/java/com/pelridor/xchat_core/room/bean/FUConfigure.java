/*
 * Mutable holder for four beauty settings, which the panel reads and writes through plain getters
 * and setters.
 */
package com.pelridor.xchat_core.room.bean;

/**
 * The beauty levels (0..1) chosen in the beauty panel.
 */
public class FUConfigure {
    /**
     * All four fields start at 0 and the setters store any float unchanged; nothing here keeps
     * them within 0..1.
     */
    private float beautyColorLevel;
    private float beautyBlurLevel;
    private float beautyCheekThin;
    private float beautyEnlargeEye;

    public float getBeautyColorLevel() { return beautyColorLevel; }
    public void setBeautyColorLevel(float level) { this.beautyColorLevel = level; }
    public float getBeautyBlurLevel() { return beautyBlurLevel; }
    public void setBeautyBlurLevel(float level) { this.beautyBlurLevel = level; }
    public float getBeautyCheekThin() { return beautyCheekThin; }
    public void setBeautyCheekThin(float level) { this.beautyCheekThin = level; }
    public float getBeautyEnlargeEye() { return beautyEnlargeEye; }
    public void setBeautyEnlargeEye(float level) { this.beautyEnlargeEye = level; }
}
