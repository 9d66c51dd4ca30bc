package com.pelridor.erban.libcommon.utils;

import java.util.Collection;

/**
 * Null-safe emptiness check for lists and sets.
 */
public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
