/*
 * A drawable animation frame, drawn by frame number, that reports completion.
 */
package com.talvevex.myyw.ui.praise.effect;

import android.graphics.Canvas;

/** 单帧数据 **/
public interface PraiseFrame {

    void drawFrame(Canvas canvas, long frameNum);

    boolean isFinished();
}
