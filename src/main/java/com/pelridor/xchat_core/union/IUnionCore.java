/*
 * An empty interface for the union core; it declares no methods.
 */
package com.pelridor.xchat_core.union;

public interface IUnionCore {
}
