/*
 * Connection-state callback that turns each state into an empty message on its LinkHandler. That
 * handler runs on its own looper, so the UI work leaves the pool thread that openSession reports
 * from.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.ConnetStateCallBack;

class LinkHandlerConnectCallBack implements ConnetStateCallBack {
    final LinkHandler handler;

    static {
        fixHelper.fixfunc(new int[]{776, 777, 778, 779});
    }

    LinkHandlerConnectCallBack(LinkHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConnected() {
        handler.sendEmptyMessage(LinkHandler.CONNECTED);
    }

    @Override
    public void onDisConnect() {
        handler.sendEmptyMessage(LinkHandler.DISCONNECTED);
    }

    @Override
    public void onConnectError() {
        handler.sendEmptyMessage(LinkHandler.CONNECT_ERROR);
    }

    @Override
    public void onConnectOcupy() {
        handler.sendEmptyMessage(LinkHandler.OCCUPIED);
    }
}
