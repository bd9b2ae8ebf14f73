/*
 * Refresh task that holds a ReverseSessionManager and a ReversedCallBack for compute(), whose body
 * is native.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.callback.ReversedCallBack;
import com.hpplay.task.UiRefreshTask;

class ReversedCallBackTask extends UiRefreshTask {
    final ReverseSessionManager manager;
    final ReversedCallBack callBack;

    static {
        fixHelper.fixfunc(new int[]{1025, 1});
    }

    ReversedCallBackTask(ReverseSessionManager manager,RefreshUIInterface callback,int action,ReversedCallBack callBack) {
        super(callback,action);
        this.manager = manager;
        this.callBack = callBack;
    }

    @Override
    public native Object compute();
}
