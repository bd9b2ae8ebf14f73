/*
 * Sets the web push font size. compute posts the size unchanged, so 24 gives "/webpush?size=24",
 * and returns true only when the reply equals "200".
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

class SetWebPushSizeTask extends UiRefreshTask {
    final CastSessionManager session;
    final int fontsize;

    static {
        fixHelper.fixfunc(new int[]{920, 1});
    }

    SetWebPushSizeTask(CastSessionManager session, RefreshUIInterface rUI, int state, int fontsize) {
        super(rUI, state);
        this.session = session;
        this.fontsize = fontsize;
    }

    @Override
    public Object compute() {
        return "200".equals(CastSessionManager.post(session, "/webpush?size=" + fontsize, ""));
    }
}
