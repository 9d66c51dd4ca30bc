/*
 * One switch that registers (true) or unregisters (false) the online-status watcher.
 */
package com.pelridor.xchat_core.im.login;

public interface IIMLoginCore {
    void registAuthServiceObserver(boolean register);
}
