/*
 * Sets the playback rate. compute posts the rate unchanged as the value on the rate path, so rate
 * 2 gives "/rate?value=2". It returns true only when the reply equals "200"; any other reply,
 * including null, gives false.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

class SetPlayRateTask extends UiRefreshTask {
    static {
        fixHelper.fixfunc(new int[]{946, 1});
    }

    SetPlayRateTask(CastSessionManager session, RefreshUIInterface rUI, int state, int rate) {
        super(rUI, state);
        this.session = session;
        this.rate = rate;
    }

    final CastSessionManager session;

    final int rate;

    @Override
    public Object compute() {
        return "200".equals(CastSessionManager.post(session, "/rate?value=" + rate, ""));
    }
}
