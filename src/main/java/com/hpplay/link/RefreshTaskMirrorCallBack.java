/*
 * Mirror-state listener that holds a LinkActivityRefreshTask. All four of its state methods have
 * native bodies.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.MirrorStateCallBack;

class RefreshTaskMirrorCallBack implements MirrorStateCallBack {
    final LinkActivityRefreshTask task;

    static {
        fixHelper.fixfunc(new int[]{938, 939, 940, 941});
    }

    RefreshTaskMirrorCallBack(LinkActivityRefreshTask task) {
        this.task = task;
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
