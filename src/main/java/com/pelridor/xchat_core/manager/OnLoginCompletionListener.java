package com.pelridor.xchat_core.manager;

/**
 * Told by RtcEngineManager whether joining the voice channel worked.
 */
public interface OnLoginCompletionListener {
    void onLoginCompletionFail(String error);

    void joinRoomSuccess();
}
