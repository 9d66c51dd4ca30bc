/*
 * Implements IUnionCore, which declares no methods, so this class has no behaviour.
 */
package com.pelridor.xchat_core.union;

public class UnionCoreImpl implements IUnionCore {
}
