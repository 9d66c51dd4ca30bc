package com.pelridor.xchat_framework.coremanager;

/** The app's settings from its server that input screens check against. */
public interface IAppInfoCore {
    /**
     * A regular expression that a whole text matches when it holds a sensitive word; empty until
     * the words have loaded.
     */
    String getSensitiveWord();
}
