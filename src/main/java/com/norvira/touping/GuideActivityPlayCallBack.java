package com.norvira.touping;

import com.ali.fixHelper;
import com.hpplay.callback.HpplayWindowPlayCallBack;

/**
 * Same interface as GuideActivityMirrorCallBack but a separate instance. Each holds its own
 * reference to the activity.
 */
class GuideActivityPlayCallBack implements HpplayWindowPlayCallBack {
    final GuideActivity activity;

    static {
        fixHelper.fixfunc(new int[]{996, 997});
    }

    GuideActivityPlayCallBack(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIsPlaySuccess(boolean success) {
        activity.showMessage(activity.getString(success ? R.string.tv_playing : R.string.tv_not_playing));
    }

    @Override
    public void onIsConnect(boolean connected) {
        activity.showMessage(activity.getString(connected ? R.string.tv_connected : R.string.tv_not_connected));
    }
}
