package com.pelridor.erban.libcommon.utils;

/**
 * Posted when the IM sign-in has succeeded.
 */
public class ImLoginEvent {
}
