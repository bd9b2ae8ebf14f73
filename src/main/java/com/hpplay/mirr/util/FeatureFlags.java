/*
 * A fixed switch: isEnabled always returns false, because ENABLE is a compile-time constant.
 */
package com.hpplay.mirr.util;

public class FeatureFlags {
    private static final boolean ENABLE = false;

    public static boolean isEnabled() {
        return ENABLE;
    }
}
