/*
 * Runnable that holds the EmbeddedListener it was made with; its run() body is native rather than
 * written in Java.
 */
package com.hpplay.discovery;

import com.ali.fixHelper;

class EndTask implements Runnable {
    final EmbeddedListener owner;

    static {
        fixHelper.fixfunc(new int[]{411, 1});
    }

    EndTask(EmbeddedListener owner) {
        this.owner=owner;
    }

    @Override
    public native void run();
}
