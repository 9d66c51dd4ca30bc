package com.pelridor.erban.libcommon.config;

/**
 * The app settings (libcommon.utils.ChatVoiceSettings) under the name the gift effect view
 * imports.
 */
public class ChatVoiceSettings extends com.pelridor.erban.libcommon.utils.ChatVoiceSettings {
}
