/*
 * Offers null-safe emptiness checks for collections, maps, strings and arrays, each treating null
 * as empty.
 */
package com.dorreto.ufs.client.util;

import java.util.Collection;
import java.util.Map;

public final class EmptyUtil {

    public static boolean isEmpty(Collection<?> obj) {
        return obj == null ? true : obj.isEmpty();

    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null ? true : map.isEmpty();
    }

    public static boolean isEmpty(String str, boolean isTrim) {
        // With isTrim true, "  " counts as empty; with false it does not.
        return str == null || "".equals(str) || (isTrim && "".equals(str.trim()));
    }

    public static boolean isEmpty(Object[] objs) {
        return objs == null || objs.length == 0;
    }
}
