/*
 * Shows or hides web push text. compute posts visible=1 for true and visible=0 for false to the
 * web push path, and returns true only when the reply equals "200".
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

class SetWebPushVisibilityTask extends UiRefreshTask {
    final CastSessionManager session;
    final boolean isVisibility;

    static {
        fixHelper.fixfunc(new int[]{929, 1});
    }

    SetWebPushVisibilityTask(CastSessionManager session, RefreshUIInterface rUI, int state, boolean isVisibility) {
        super(rUI, state);
        this.session = session;
        this.isVisibility = isVisibility;
    }

    @Override
    public Object compute() {
        return "200".equals(CastSessionManager.post(session, "/webpush?visible=" + (isVisibility ? 1 : 0), ""));
    }
}
