package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.HpplayWindowPlayCallBack;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

/**
 * Refresh task bound to one HpplayLinkActivity, fixed at construction for compute().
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
    /**
     * The TV to mirror to is connected: tell the app's window callback, and mirror.
     */
    public Object compute() {
        HpplayWindowPlayCallBack callBack = HpplayLinkControl.getInstance().getHpplayWindowPlayCallBack();
        if (callBack != null) {
            callBack.onIsConnect(true);
        }
        HpplayLinkControl.getInstance().startMirror(activity, new LinkActivityMirrorCallBack(activity));
        return true;
    }

}
