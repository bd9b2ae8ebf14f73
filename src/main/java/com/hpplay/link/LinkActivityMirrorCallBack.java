package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.MirrorStateCallBack;

/**
 * Mirror-state callback holding its HpplayLinkActivity; start, success, fail and disconnect
 * handlers are all native.
 */
class LinkActivityMirrorCallBack implements MirrorStateCallBack {
    final HpplayLinkActivity activity;

    static {
        fixHelper.fixfunc(new int[]{916, 917, 918, 919});
    }

    LinkActivityMirrorCallBack(HpplayLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void onStartMirror();

    @Override
    public native void onSuccessMirror();

    @Override
    public native void onFailMirror();

    @Override
    public native void onDisConnectMirror();

}
