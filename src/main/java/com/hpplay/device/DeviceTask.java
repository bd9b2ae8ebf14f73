/*
 * Runnable that carries a DeviceManager, Context and CastDeviceInfo for its run method. run is
 * native, so it executes outside Java. The fields are final and set only in the constructor.
 */
package com.hpplay.device;

import android.content.Context;

import com.ali.fixHelper;
import com.hpplay.bean.CastDeviceInfo;

class DeviceTask implements Runnable {
    final DeviceManager manager;
    final Context context;
    final CastDeviceInfo deviceInfo;

    // 注册由 fixHelper 提供实现的 native 方法
    static {
        fixHelper.fixfunc(new int[]{1001, 1});
    }

     DeviceTask(final DeviceManager manager, final Context context, final CastDeviceInfo deviceInfo) {
        this.manager = manager;
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public native void run();
}
