/*
 * Turns overlapping of web push text on or off. compute posts overlap=1 for true and overlap=0 for
 * false to the web push path, and returns true only when the reply equals "200".
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

class SetWebPushOverlapTask extends UiRefreshTask {
    final CastSessionManager session;
    final boolean isOverlap;

    static {
        fixHelper.fixfunc(new int[]{873, 1});
    }

    SetWebPushOverlapTask(CastSessionManager session, RefreshUIInterface rUI, int state, boolean isOverlap) {
        super(rUI, state);
        this.session = session;
        this.isOverlap = isOverlap;
    }

    @Override
    public Object compute() {
        return "200".equals(CastSessionManager.post(session, "/webpush?overlap=" + (isOverlap ? 1 : 0), ""));
    }
}
