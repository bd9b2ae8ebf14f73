/*
 * Background task that sets the web-push alpha on the TV. It yields true only when the POST is
 * answered with status 200.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

class CastManagerIntTask extends UiRefreshTask {
    final CastSessionManager manager;
    final int value;

    static {
        fixHelper.fixfunc(new int[]{925, 1});
    }

    CastManagerIntTask(CastSessionManager manager,RefreshUIInterface callback,int action,int value) {
        super(callback,action);
        this.manager = manager;
        this.value = value;
    }

    @Override
    public Object compute() {
        // value is copied into the query as given, so 80 posts /webpush?alpha=80 with an empty
        // body.
        return "200".equals(CastSessionManager.post(manager, "/webpush?alpha=" + value, ""));
    }
}
