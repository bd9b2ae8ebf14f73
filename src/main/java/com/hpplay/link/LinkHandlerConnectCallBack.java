package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.ConnetStateCallBack;

/**
 * Connection-state callback that keeps its LinkHandler; all four state methods have native bodies.
 */
class LinkHandlerConnectCallBack implements ConnetStateCallBack {
    final LinkHandler handler;

    static {
        fixHelper.fixfunc(new int[]{776, 777, 778, 779});
    }

    LinkHandlerConnectCallBack(LinkHandler handler) {
        this.handler = handler;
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
