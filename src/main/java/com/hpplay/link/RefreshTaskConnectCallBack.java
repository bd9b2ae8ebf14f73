/*
 * Connection callback for the mirror path. On connect it runs the refresh task on the activity's
 * UI thread. On each failure it posts the matching LinkHandler message to a new main-looper
 * handler.
 */
package com.hpplay.link;

import android.os.Looper;

import com.ali.fixHelper;
import com.hpplay.callback.ConnetStateCallBack;

class RefreshTaskConnectCallBack implements ConnetStateCallBack {
    final LinkActivityRefreshTask task;

    static {
        fixHelper.fixfunc(new int[]{949, 950, 951, 952});
    }

    RefreshTaskConnectCallBack(LinkActivityRefreshTask task) {
        this.task = task;
    }

    @Override
    public void onConnected() {
        task.activity.runOnUiThread(task);
    }
    @Override
    public void onDisConnect() {
        // A new LinkHandler is made for each message. Its handleMessage shows the message and
        // refreshes the device list.
        new LinkHandler(task.activity, Looper.getMainLooper()).sendEmptyMessage(LinkHandler.DISCONNECTED);
    }
    @Override
    public void onConnectError() {
        new LinkHandler(task.activity, Looper.getMainLooper()).sendEmptyMessage(LinkHandler.CONNECT_ERROR);
    }
    @Override
    public void onConnectOcupy() {
        new LinkHandler(task.activity, Looper.getMainLooper()).sendEmptyMessage(LinkHandler.OCCUPIED);
    }

}
