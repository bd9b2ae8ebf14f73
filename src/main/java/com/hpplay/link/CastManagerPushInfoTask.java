/*
 * Background task that posts one web-push message to /webpush/other, with index as showtime. It
 * yields true only when the TV answers 200.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.bean.WebPushInfo;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

import java.util.Collections;

class CastManagerPushInfoTask extends UiRefreshTask {
    final CastSessionManager manager;
    final WebPushInfo info;
    final int index;

    static {
        fixHelper.fixfunc(new int[]{867, 1});
    }

    CastManagerPushInfoTask(CastSessionManager manager,RefreshUIInterface callback,int action,WebPushInfo info,int index) {
        super(callback,action);
        this.manager = manager;
        this.info = info;
        this.index = index;
    }

    @Override
    public Object compute() {
        // singletonList lets the list serializer produce a one-element array. For example, index 3
        // posts that array to /webpush/other?showtime=3.
        return "200".equals(CastSessionManager.post(manager, "/webpush/other?showtime=" + index,
                CastSessionManager.toJson(Collections.singletonList(info))));
    }
}
