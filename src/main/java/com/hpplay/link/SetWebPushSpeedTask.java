/*
 * Sets the web push speed. The path uses Java float formatting, so 1.5 gives "/webpush?speed=1.5"
 * and 2 gives "speed=2.0". compute returns true only on a "200" reply.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

class SetWebPushSpeedTask extends UiRefreshTask {
    final CastSessionManager session;
    final float speed;

    static {
        fixHelper.fixfunc(new int[]{924, 1});
    }

    SetWebPushSpeedTask(CastSessionManager session, RefreshUIInterface rUI, int state, float speed) {
        super(rUI, state);
        this.session = session;
        this.speed = speed;
    }

    @Override
    public Object compute() {
        return "200".equals(CastSessionManager.post(session, "/webpush?speed=" + speed, ""));
    }
}
