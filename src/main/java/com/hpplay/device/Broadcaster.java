package com.hpplay.device;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hpplay.link.HpplayLinkControl;

/**
 * Holds the session credentials that mirroring starts with, and sends the SDK's broadcasts
 * through the context given to initHpplayLink.
 */
public class Broadcaster {
    public static String sessionToken = "";
    public static String sessionSecret = "";

    /**
     * Legacy mode reads the screen through screenread, where MediaProjection (API 21) is missing.
     */
    public static boolean isLegacyMode() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static void sendBroadcast(String action) {
        Context context = HpplayLinkControl.getInstance().getContext();
        if (context != null) {
            context.sendBroadcast(new Intent(action));
        }
    }
}
