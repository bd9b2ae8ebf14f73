/*
 * UiRefreshTask whose compute step is native, holding the manager, context, device and two session
 * strings that compute uses. When the task runs on a worker thread, compute runs there and its
 * result is posted to the callback on the main thread, with n as the code.
 */
package com.hpplay.device;

import android.content.Context;

import com.ali.fixHelper;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

class SessionTask extends UiRefreshTask {
    final DeviceManager manager;
    final Context context;
    final CastDeviceInfo deviceInfo;
    final String sessionId;
    final String sessionName;

    // 注册由 fixHelper 提供实现的 native 方法
    static {
        fixHelper.fixfunc(new int[]{998, 1});
    }

     SessionTask(final DeviceManager manager, final RefreshUIInterface refreshUIInterface, final int n, final CastDeviceInfo deviceInfo, final String sessionId, final String sessionName, final Context context) {
        // The parent constructor stores the callback, keeps n as the refresh code and creates the
        // main-looper handler.
        super(refreshUIInterface, n);
        this.manager = manager;
        this.deviceInfo = deviceInfo;
        this.sessionId = sessionId;
        this.sessionName = sessionName;
        this.context = context;
    }

    @Override
    public native Object compute();
}
