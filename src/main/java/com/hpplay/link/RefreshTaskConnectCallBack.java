package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.ConnetStateCallBack;

/**
 * Connection-state callback holding a LinkActivityRefreshTask; its four state handlers are native.
 */
class RefreshTaskConnectCallBack implements ConnetStateCallBack {
    final LinkActivityRefreshTask task;

    static {
        fixHelper.fixfunc(new int[]{949, 950, 951, 952});
    }

    RefreshTaskConnectCallBack(LinkActivityRefreshTask task) {
        this.task = task;
    }

    @Override
    public native void onConnected();
    @Override
    public native void onDisConnect();
    @Override
    public native void onConnectError();
    @Override
    public native void onConnectOcupy();

}
