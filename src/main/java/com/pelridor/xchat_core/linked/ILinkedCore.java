package com.pelridor.xchat_core.linked;

/**
 * Keeps the link data the app was opened with, for the profile submission to name the spreader.
 */
public interface ILinkedCore {
    LinkedInfo getLinkedInfo();
}
