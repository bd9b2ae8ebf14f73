/*
 * Starts a URL playing from a position. compute posts to the play path with a body of two
 * CRLF-ended header lines: Content-Location carries the URL and Start-Position carries startPos,
 * so startPos 30 gives "Start-Position: 30". The result is true only on a "200" reply.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

class SetPlayVideoPositionTask extends UiRefreshTask {
    static {
        fixHelper.fixfunc(new int[]{858, 1});
    }

    SetPlayVideoPositionTask(CastSessionManager session, RefreshUIInterface rUI, int state, String url, int startPos) {
        super(rUI, state);
        this.session = session;
        this.url = url;
        this.startPos = startPos;
    }

    final CastSessionManager session;

    final int startPos;

    final String url;

    @Override
    public Object compute() {
        return "200".equals(CastSessionManager.post(session, "/play", "Content-Location: " + url + "\r\nStart-Position: " + startPos + "\r\n"));
    }
}
