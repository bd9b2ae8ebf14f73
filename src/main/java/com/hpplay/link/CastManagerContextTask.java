package com.hpplay.link;

import android.content.Context;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

/**
 * Refresh task carrying a session manager and a Context, both final and fixed at construction for
 * compute().
 */
class CastManagerContextTask extends UiRefreshTask {
    final CastSessionManager manager;
    final Context context;

    static {
        fixHelper.fixfunc(new int[]{930, 1});
    }

    CastManagerContextTask(CastSessionManager manager, RefreshUIInterface callback, int action, Context context) {
        super(callback, action);
        this.manager = manager;
        this.context = context;
    }

    @Override
    public Object compute() {
        return manager.openSession();
    }
}
