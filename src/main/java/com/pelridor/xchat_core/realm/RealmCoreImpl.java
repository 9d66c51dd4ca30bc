/*
 * Realm core implementation of IRealmCore; it holds no state or methods.
 */
package com.pelridor.xchat_core.realm;

public class RealmCoreImpl implements IRealmCore {
}
