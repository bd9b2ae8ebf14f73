/*
 * A UI refresh task for the web push alpha setting. It stores only the session, and its compute is
 * a native method.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

class SetWebPushAlphaTask extends UiRefreshTask {

    static {
        fixHelper.fixfunc(new int[]{866, 1});
    }

    SetWebPushAlphaTask(CastSessionManager session, RefreshUIInterface rUI, int state) {
        super(rUI, state);
        this.session = session;
    }

    final CastSessionManager session;

    @Override
    public native Object compute() ;
}
