/*
 * Starts or stops web push text. compute posts play=1 for true and play=0 for false to the web
 * push path, and returns true only when the reply equals "200".
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

class SetWebPushPlayTask extends UiRefreshTask {
    final CastSessionManager session;
    final boolean isPlay;

    static {
        fixHelper.fixfunc(new int[]{912, 1});
    }

    SetWebPushPlayTask(CastSessionManager session, RefreshUIInterface rUI, int state, boolean isPlay) {
        super(rUI, state);
        this.session = session;
        this.isPlay = isPlay;
    }

    @Override
    public Object compute() {
        return "200".equals(CastSessionManager.post(session, "/webpush?play=" + (isPlay ? 1 : 0), ""));
    }
}
