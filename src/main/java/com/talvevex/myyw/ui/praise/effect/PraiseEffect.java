package com.talvevex.myyw.ui.praise.effect;

import android.graphics.Canvas;

/** 帧动画接口 **/
public interface PraiseEffect {

    /** 绘制 **/
    void draw(Canvas canvas);

    /** 设置帧数据 **/
    void setFrame(PraiseFrame frame);

    /** 动画开始 **/
    void start();

    /** 动画结束 **/
    void stop();

    /** 清除资源 **/
    void reset();
}
