package com.hpplay.link;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ali.fixHelper;

class LinkHandler extends Handler {
    final HpplayLinkActivity activity;

    static {
        fixHelper.fixfunc(new int[]{722, 1});
    }

    /**
     * Messages run on the given looper's thread, which need not be the thread creating this
     * handler.
     */
    LinkHandler(HpplayLinkActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public native void handleMessage(Message msg);
}
