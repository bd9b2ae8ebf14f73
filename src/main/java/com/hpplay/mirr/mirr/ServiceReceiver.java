/*
 * A broadcast receiver tied to one ScreenCastService through the service field; its onReceive is
 * declared native. The class passes an int array to fixHelper.fixfunc when it loads.
 */
package com.hpplay.mirr.mirr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ali.fixHelper;

class ServiceReceiver extends BroadcastReceiver {
    final ScreenCastService service;

    static {
        fixHelper.fixfunc(new int[]{8, 1});
    }

    ServiceReceiver(ScreenCastService service) {
        this.service = service;
    }

    @Override
    public native void onReceive(Context context, Intent intent);
}
