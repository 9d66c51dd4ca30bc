/*
 * Core contract for realm access; it declares no members at all.
 */
package com.pelridor.xchat_core.realm;

public interface IRealmCore {
}
