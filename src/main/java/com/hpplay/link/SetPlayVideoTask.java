/*
 * Starts a URL playing from the beginning. compute posts the same two-line body to the play path
 * as the position task does, but with Start-Position fixed at 0. The result is true only when the
 * reply equals "200".
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

class SetPlayVideoTask extends UiRefreshTask {
    static {
        fixHelper.fixfunc(new int[]{856, 1});
    }

    SetPlayVideoTask(CastSessionManager session, RefreshUIInterface rUI, int state, String videoUrl) {
        super(rUI, state);
        this.session = session;
        this.videoUrl = videoUrl;
    }

    final CastSessionManager session;

    final String videoUrl;

    @Override
    public Object compute() {
        return "200".equals(CastSessionManager.post(session, "/play", "Content-Location: " + videoUrl + "\r\nStart-Position: 0\r\n"));
    }
}
