package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

/**
 * UI refresh task bound to one CastSessionManager, which is fixed at construction for the native
 * compute().
 */
class LinkTask extends UiRefreshTask {
    final CastSessionManager link;

    static {
        fixHelper.fixfunc(new int[]{1122, 1});
    }

    LinkTask(CastSessionManager link, RefreshUIInterface callback, int action) {
        super(callback, action);
        this.link = link;
    }

    @Override
    public native Object compute();
}
