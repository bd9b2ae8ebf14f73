package com.norvira.touping;

import com.ali.fixHelper;
import com.hpplay.callback.HpplayWindowPlayCallBack;

/**
 * Same interface as GuideActivityPlayCallBack but a separate instance. Each holds its own
 * reference to the activity.
 */
class GuideActivityMirrorCallBack implements HpplayWindowPlayCallBack {
    final GuideActivity activity;

    static {
        fixHelper.fixfunc(new int[]{964, 965});
    }

    GuideActivityMirrorCallBack(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIsPlaySuccess(boolean success) {
        activity.showMessage(activity.getString(success ? R.string.tv_mirroring : R.string.tv_not_mirroring));
    }

    @Override
    public void onIsConnect(boolean connected) {
        activity.showMessage(activity.getString(connected ? R.string.tv_connected : R.string.tv_not_connected));
    }
}
