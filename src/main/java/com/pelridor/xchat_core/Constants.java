package com.pelridor.xchat_core;

/**
 * Names of the app's folders under BasicConfig's root folder, and of its cache folders.
 */
public class Constants {
    public static final String LOG_DIR = "logs";
    public static final String CONFIG_DIR = "config";
    public static final String VOICE_DIR = "voice";
    public static final String CACHE_DIR = "cache";
    public static final String HTTP_CACHE_DIR = "http";
    public static final String IMAGE_CACHE_DIR = "image";

    /** The app's own IM accounts. */
    public static final UimId UIM_ID = new UimId();

    public static class UimId {
        /** The official account (uid 10000) that tells users of payments and other system news. */
        public long getOfficialAccount() {
            return 10000L;
        }
    }
}
