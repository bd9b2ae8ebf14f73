/*
 * Background task that sets the web-push maximum line count. It yields true only when the TV
 * answers 200.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

class LinkCountTask extends UiRefreshTask {
    final CastSessionManager link;
    final int count;

    static {
        fixHelper.fixfunc(new int[]{1120, 1});
    }

    LinkCountTask(CastSessionManager link, RefreshUIInterface callback, int action, int count) {
        super(callback, action);
        this.link = link;
        this.count = count;
    }

    @Override
    public Object compute() {
        // count goes into the query as given, so 3 posts /webpush?maxline=3. A null answer yields
        // false.
        return "200".equals(CastSessionManager.post(link, "/webpush?maxline=" + count, ""));
    }
}
