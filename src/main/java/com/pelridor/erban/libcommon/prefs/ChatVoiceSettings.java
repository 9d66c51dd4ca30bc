package com.pelridor.erban.libcommon.prefs;

/**
 * The app settings (libcommon.utils.ChatVoiceSettings) under the name the settings screen
 * imports.
 */
public class ChatVoiceSettings extends com.pelridor.erban.libcommon.utils.ChatVoiceSettings {
}
