/*
 * Computes a result on whatever thread calls run, then posts it to a Handler on the main looper,
 * which gives it to the callback along with refreshType. Subclasses supply compute. The handler is
 * built in the constructor, so a task can be created on any thread.
 */
package com.hpplay.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;

/***
 * 基类,需要刷新UI的thread
 *
 */

public abstract class UiRefreshTask  implements Runnable {
    private RefreshUIInterface callback;
    private Handler handler;
    private int refreshType;

    // 注册由 fixHelper 提供实现的 native 方法
    static {
        fixHelper.fixfunc(new int[]{683, 684});
    }

    /**
     * Static accessors let UiHandler read these private fields.
     */
    static RefreshUIInterface getCallback(UiRefreshTask task) {
        return task.callback;
    }

    static int getRefreshType(UiRefreshTask task) {
        return task.refreshType;
    }

    public UiRefreshTask(RefreshUIInterface callback, int refreshType) {
        this.refreshType = refreshType;
        this.callback = callback;
        init();
    }

    @SuppressLint("HandlerLeak")
    private void init() {
        handler = new UiHandler(this, Looper.getMainLooper());
    }

    public abstract Object compute();

    @Override
    public void run() {
        // compute runs before the message is posted, so if it throws, the exception leaves run and
        // no message is sent.
        handler.obtainMessage(refreshType, compute()).sendToTarget();
    }
}
