package com.talvevex.myyw.ui.praise.effect;

/** 帧数据 **/
public interface FrameProvider {

    // 获取单帧数据
    PraiseFrame getFrame();
}
