/*
 * An implementation of IActivityCore with no members or behavior.
 */
package com.pelridor.xchat_core.activity;

public class ActivityCoreImpl implements IActivityCore {
}
