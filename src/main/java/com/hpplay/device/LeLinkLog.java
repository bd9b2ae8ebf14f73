/*
 * Writes to the Android log only while a static debug flag is on; the flag starts off and
 * setDebugEnabled changes it. Every method is static synchronized, so flag changes and log calls
 * share one class lock. Three methods log at error level and one at info level.
 */
package com.hpplay.device;

import android.util.Log;

public class LeLinkLog {
    private static boolean debugEnabled;

    static {
        LeLinkLog.debugEnabled = false;
    }

    public static synchronized void setDebugEnabled(final boolean debugEnabled) {
        LeLinkLog.debugEnabled = debugEnabled;
    }

    public static synchronized boolean isDebugEnabled() {
        return LeLinkLog.debugEnabled;
    }

    /**
     * The caller's tag gets a fixed prefix; for example, tag "Net" becomes "com.hpplay.lelink
     * --->Net".
     */
    public static synchronized void logError(final String s, final String s2) {
        if (LeLinkLog.debugEnabled) {
            Log.e("com.hpplay.lelink --->" + s, s2);
        }
    }

    public static synchronized void logErrorMessage(final String s, final String s2) {
        if (LeLinkLog.debugEnabled) {
            Log.e("com.hpplay.lelink --->" + s, s2);
        }
    }

    public static synchronized void logInfo(final String s, final String s2) {
        if (LeLinkLog.debugEnabled) {
            Log.i("com.hpplay.lelink --->" + s, s2);
        }
    }

    public static synchronized void logErrorDetail(final String s, final String s2) {
        if (LeLinkLog.debugEnabled) {
            Log.e("com.hpplay.lelink --->" + s, s2);
        }
    }
}
