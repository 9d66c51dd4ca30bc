package com.pelridor.erban.libcommon.utils;

import java.util.Collection;

/**
 * Emptiness checks (CollectionUtils) under the name the home and charge screens use.
 */
public class ListUtils extends CollectionUtils {
    public static boolean isListEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }
}
