/*
 * Pool task that runs one reverse channel. It is queued by ReverseSessionManager.open().
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

/**
 * Refresh task bound to one ReverseSessionManager, fixed at construction for compute().
 */
class ReverseManagerTask extends UiRefreshTask {
    final ReverseSessionManager manager;

    static {
        fixHelper.fixfunc(new int[]{1067, 1});
    }

    ReverseManagerTask(ReverseSessionManager manager,RefreshUIInterface callback,int action) {
        super(callback,action);
        this.manager = manager;
    }

    @Override
    public Object compute() {
        // readEvents blocks for the channel's whole life, so this pool thread stays busy until the
        // channel ends. The result is always null.
        ReverseSessionManager.readEvents(manager);
        return null;
    }
}
