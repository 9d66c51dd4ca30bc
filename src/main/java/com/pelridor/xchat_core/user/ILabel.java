package com.pelridor.xchat_core.user;

/** What a label row of the home lists shows of an item: cover, title, online count, label, id, heat. */
public interface ILabel {
    String getProxyCover();

    String getProxyTitle();

    String getProxyOnLineCount();

    String getProxyLabel();

    long roomId();

    long getRoomHot();
}
