/*
 * An interface that declares no methods.
 */
package com.pelridor.xchat_core.activity;

public interface IActivityCore {
}
