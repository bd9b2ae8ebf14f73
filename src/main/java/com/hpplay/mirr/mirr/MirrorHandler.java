/*
 * Turns the mirror's state messages into callbacks: each message's what code, such as START or
 * FAIL from MirrorThread, goes to HpplayCast.onMirrorState on the thread whose looper this handler
 * uses.
 */
package com.hpplay.mirr.mirr;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;
import com.hpplay.mirr.HpplayCast;

class MirrorHandler extends Handler {
    final MirrorThread mirror;

    static {
        fixHelper.fixfunc(new int[]{562, 1});
    }

    MirrorHandler(MirrorThread mirror) {
        this.mirror = mirror;
    }

    @Override
    public void handleMessage(Message msg) {
        HpplayCast.getInstance().onMirrorState(msg.what);
    }
}
