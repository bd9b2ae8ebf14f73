package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

import java.util.List;

class CastManagerDeviceListTask extends UiRefreshTask {
    final CastSessionManager manager;
    /**
     * Raw List held by reference, so changes made to it after construction are visible to compute()
     * along with count.
     */
    final List list;
    final int count;

    static {
        fixHelper.fixfunc(new int[]{849, 1});
    }

    CastManagerDeviceListTask(CastSessionManager manager,RefreshUIInterface callback,int action,List list,int count) {
        super(callback,action);
        this.manager = manager;
        this.list = list;
        this.count = count;
    }

   @Override
    public Object compute() {
        return "200".equals(CastSessionManager.post(manager, "/webpush/other?showtime=" + count, CastSessionManager.toJson(list)));
    }
}
