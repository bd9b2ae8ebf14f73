/*
 * A thread holding one MirrorThread.SenderThread in sender; its run method is declared native.
 */
package com.hpplay.mirr.mirr;

import com.ali.fixHelper;

class SenderRunner extends Thread {
    final MirrorThread.SenderThread sender;

    static {
        fixHelper.fixfunc(new int[]{563, 1});
    }

    SenderRunner(MirrorThread.SenderThread sender) {
        this.sender = sender;
    }

    @Override
    public native void run();
}
