/*
 * Callbacks the voice-match presenter calls; both default to doing nothing, so an implementer
 * overrides only what it needs.
 */
package com.pelridor.xchat_core.find.view;

import com.pelridor.erban.libcommon.base.BaseView;

public interface IFragVoiceMatchView extends BaseView {


    /**
     * 语音速配 Success
     */
    default void userSpeedDatingSuccess() {
    }

    /**
     * 语音速配 Fail
     */
    default void userSpeedDatingFail(String error) {
    }
}
