/*
 * Sets the receiver's volume. compute posts the level unchanged, so 50 gives "/volume?value=50",
 * and reports true only when the reply equals "200"; a null reply gives false.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

class SetPlayVolumeTask extends UiRefreshTask {
    static {
        fixHelper.fixfunc(new int[]{936, 1});
    }

    SetPlayVolumeTask(CastSessionManager session, RefreshUIInterface rUI, int state, int volume) {
        super(rUI, state);
        this.session = session;
        this.volume = volume;
    }

    final CastSessionManager session;

    final int volume;

    @Override
    public Object compute() {
        return "200".equals(CastSessionManager.post(session, "/volume?value=" + volume, ""));
    }
}
