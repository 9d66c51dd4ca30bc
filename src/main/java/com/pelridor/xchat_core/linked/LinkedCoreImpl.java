package com.pelridor.xchat_core.linked;

/**
 * Holds the link data in memory; null while the app was not opened through a link.
 */
public class LinkedCoreImpl implements ILinkedCore {
    private LinkedInfo linkedInfo;

    @Override
    public LinkedInfo getLinkedInfo() {
        return linkedInfo;
    }
}
