/*
 * Stops playback on the session by posting an empty body to the stop path. compute returns true
 * only when the reply equals "200", so a null or any other reply counts as failure.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

class StopVideoTask extends UiRefreshTask {
    final CastSessionManager session;

    static {
        fixHelper.fixfunc(new int[]{932, 1});
    }

    StopVideoTask(CastSessionManager session, RefreshUIInterface rUI,int state) {
        super(rUI, state);
        this.session = session;
    }

    @Override
    public Object compute() {
        return "200".equals(CastSessionManager.post(session, "/stop", ""));
    }
}
