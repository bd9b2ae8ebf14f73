/*
 * Background task that sets the TV's mute state through CastSessionManager. It yields true only
 * when the POST is answered with status 200.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

class CastManagerFlagTask extends UiRefreshTask {
    final CastSessionManager manager;
    final boolean flag;

    static {
        fixHelper.fixfunc(new int[]{860, 1});
    }

    CastManagerFlagTask(CastSessionManager manager,RefreshUIInterface callback,int action,boolean flag) {
        super(callback,action);
        this.manager = manager;
        this.flag = flag;
    }

    @Override
    public Object compute() {
        // flag becomes 1 or 0, so true posts /mute?value=1. A null answer yields false.
        return "200".equals(CastSessionManager.post(manager, "/mute?value=" + (flag ? 1 : 0), ""));
    }
}
