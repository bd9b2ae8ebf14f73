package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

/**
 * Refresh task bound to one HpplayLinkActivity, fixed at construction for the native a().
 */
class LinkActivityRefreshTask extends UiRefreshTask {
    final HpplayLinkActivity activity;

    static {
        fixHelper.fixfunc(new int[]{931, 1});
    }

    LinkActivityRefreshTask(HpplayLinkActivity activity, RefreshUIInterface callback, int action) {
        super(callback, action);
        this.activity = activity;
    }

    @Override
    public native Object compute();

}
