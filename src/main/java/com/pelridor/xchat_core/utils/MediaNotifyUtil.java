/*
 * A singleton that, once init has run, plays the system notification ringtone each time the IM SDK
 * reports received messages, unless the cached chat-sound switch is off. init must come first,
 * because before it the observer is not registered and the context is null.
 */
package com.pelridor.xchat_core.utils;

import android.content.Context;
import android.media.RingtoneManager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * Plays the notification sound when IM messages arrive.
 */
public class MediaNotifyUtil {
    private static final MediaNotifyUtil INSTANCE = new MediaNotifyUtil();
    private Context context;
    private final Observer<List<IMMessage>> incomingObserver = messages -> play();

    public static MediaNotifyUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
    }

    /**
     * Starts true and changes only in synchronizeChatVoiceSwitchFlag, so a saved off setting has
     * no effect until that method is called.
     */
    private boolean chatVoiceOn = true;

    /** Reads the chat-sound switch again after the settings screen changed it. */
    public void synchronizeChatVoiceSwitchFlag() {
        chatVoiceOn = com.pelridor.erban.libcommon.prefs.ChatVoiceSettings.isChatVoiceOn();
    }

    private void play() {
        if (!chatVoiceOn) {
            return;
        }
        android.media.Ringtone ringtone = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
