/*
 * Main-looper Handler tied to one UiRefreshTask. It passes each message's obj to that task's
 * callback together with the task's refresh type, and delivers nothing when the callback is null.
 */
package com.hpplay.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;

class UiHandler extends Handler  {
    final UiRefreshTask task;

    // 注册由 fixHelper 提供实现的 native 方法
    static {
        fixHelper.fixfunc(new int[]{710, 1});
    }

    UiHandler(UiRefreshTask uiRefreshTask, Looper looper) {
        super(looper);
        this.task = uiRefreshTask;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is not read; the code comes from the task, and run already used that same value
        // as what.
        RefreshUIInterface callback = UiRefreshTask.getCallback(task);
        if (callback != null) {
            callback.onRefresh(msg.obj, UiRefreshTask.getRefreshType(task));
        }
    }
}
