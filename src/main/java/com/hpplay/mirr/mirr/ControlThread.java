/*
 * A thread bound to one MirrorThread through the mirror field; its run method is declared native.
 */
package com.hpplay.mirr.mirr;

import com.ali.fixHelper;

class ControlThread extends Thread {
    final MirrorThread mirror;

    static {
        fixHelper.fixfunc(new int[]{561, 1});
    }

    ControlThread(MirrorThread mirror) {
        this.mirror = mirror;
    }

    @Override
    public native void run();
}
