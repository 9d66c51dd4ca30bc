package com.talvevex.myyw.room.avroom.other;

/**
 * What the room's bottom bar (BottomView) reports; a room overrides the buttons it handles.
 */
public class BottomViewCallback {
    /** The microphone button: speak / stop speaking. */
    public void onOpenMicBtnClick() {
    }

    /** The chat input button. */
    public void onSendMsgBtnClick() {
    }

    public void onFaceBtnClick() {
    }

    public void onGiftBtnClick() {
    }

    /** The speaker button: hear / silence the room. */
    public void onRemoteMuteBtnClick() {
    }

    /** The mic queue button. */
    public void onMicInListBtnClick() {
    }

    /** The private messages button. */
    public void onMsgBtnClick() {
    }

    public void onGameBtnClick() {
    }
}
