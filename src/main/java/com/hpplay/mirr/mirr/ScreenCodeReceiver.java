/*
 * Passes the screen code the user typed to MirrorThread: the intent's code extra goes to
 * handleReply, where a missing extra arrives as null and counts as a cancel.
 */
package com.hpplay.mirr.mirr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ali.fixHelper;

class ScreenCodeReceiver extends BroadcastReceiver {
    final MirrorThread mirror;

    static {
        fixHelper.fixfunc(new int[]{558, 1});
    }

    ScreenCodeReceiver(MirrorThread mirror) {
        this.mirror = mirror;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mirror.handleReply(intent.getStringExtra("code"));
    }
}
