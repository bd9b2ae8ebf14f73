/*
 * Pauses or resumes playback on the session. compute posts value 0 for pause and 1 for play to the
 * rate path; for example, isPause true posts "/rate?value=0". It returns true only when the reply
 * equals "200", so a null reply gives false.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

class SetPlayControlTask extends UiRefreshTask {
    final CastSessionManager session;
    final boolean isPause;

    static {
        fixHelper.fixfunc(new int[]{937, 1});
    }

    SetPlayControlTask(CastSessionManager session, RefreshUIInterface rUI, int state,  boolean isPause) {
        super(rUI, state);
        this.session = session;
        this.isPause = isPause;
    }

    @Override
    public Object compute() {
        return "200".equals(CastSessionManager.post(session, "/rate?value=" + (isPause ? 0 : 1), ""));
    }
}
