/*
 * Main-thread Handler that turns connection-state messages into UI for HpplayLinkActivity. It
 * reports the connect status to the app's window callback and refreshes the device list. On
 * CONNECTED it asks HpplayLinkControl to play the activity's URL; any other state shows a message.
 */
package com.hpplay.link;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ali.fixHelper;
import com.happly.link.R;
import com.hpplay.callback.HpplayWindowPlayCallBack;

class LinkHandler extends Handler {
    /** What the connection's state callback reports. */
    static final int CONNECTED = 1, DISCONNECTED = 2, CONNECT_ERROR = 3, OCCUPIED = 4;

    final HpplayLinkActivity activity;

    static {
        fixHelper.fixfunc(new int[]{722, 1});
    }

    LinkHandler(HpplayLinkActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    /**
     * Tells the app's window callback whether the TV connected; once it has, plays the window's
     * URL on it.
     */
    public void handleMessage(Message msg) {
        HpplayLinkControl control = HpplayLinkControl.getInstance();
        HpplayWindowPlayCallBack callBack = control.getHpplayWindowPlayCallBack();
        if (callBack != null) {
            // Only CONNECTED counts as connected. DISCONNECTED, CONNECT_ERROR and OCCUPIED all
            // report false.
            callBack.onIsConnect(msg.what == CONNECTED);
        }
        activity.updateDeviceList(control.getBrowseDeviceList());
        if (msg.what == CONNECTED) {
            // The play result comes back to LinkHandlerRefreshCallBack, with msg.what (1) as its
            // action. The URL is the EXTRA_URL extra of the activity's intent.
            control.setPlayVideo(new LinkHandlerRefreshCallBack(this), msg.what,
                    activity.getIntent().getStringExtra(HpplayLinkActivity.EXTRA_URL));
        } else {
            // Any what other than OCCUPIED or DISCONNECTED, CONNECT_ERROR included, shows
            // tv_not_connected.
            activity.showMessage(activity.getString(msg.what == OCCUPIED ? R.string.hpplay_occupied
                    : msg.what == DISCONNECTED ? R.string.tv_disconnected : R.string.tv_not_connected));
        }
    }
}
