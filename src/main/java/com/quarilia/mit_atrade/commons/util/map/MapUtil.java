/*
 * Null-tolerant key checks on maps. hasValue counts a key only when its value's text is not empty,
 * so a null map, a missing key, a null value and "" all give false.
 */
package com.quarilia.mit_atrade.commons.util.map;

import java.util.Map;

public final class MapUtil {

    private MapUtil() {
    }

    public static boolean hasKey(Map<String, ?> map, String key) {
        return map != null && map.containsKey(key);
    }

    /**
     * The key is there with a value that isn't empty.
     */
    public static boolean hasValue(Map<String, ?> map, String key) {
        return hasKey(map, key) && map.get(key) != null && !map.get(key).toString().isEmpty();
    }
}
