package com.norvira.touping;

import com.ali.fixHelper;
import com.hpplay.callback.HpplayWindowPlayCallBack;

/**
 * Same interface as GuideActivity$3 but a separate instance. Each holds its own reference to the
 * activity.
 */
class GuideActivity$2 implements HpplayWindowPlayCallBack {
    final GuideActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{996, 997});
    }

    GuideActivity$2(GuideActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onIsPlaySuccess(boolean success) {
        this$0.showMessage(this$0.getString(success ? R.string.tv_playing : R.string.tv_not_playing));
    }

    @Override
    public void onIsConnect(boolean connected) {
        this$0.showMessage(this$0.getString(connected ? R.string.tv_connected : R.string.tv_not_connected));
    }
}
