package com.norvira.touping;

import com.ali.fixHelper;
import com.hpplay.callback.HpplayWindowPlayCallBack;

/**
 * Same interface as GuideActivity$2 but a separate instance. Each holds its own reference to the
 * activity.
 */
class GuideActivity$3 implements HpplayWindowPlayCallBack {
    final GuideActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{964, 965});
    }

    GuideActivity$3(GuideActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onIsPlaySuccess(boolean success) {
        this$0.showMessage(this$0.getString(success ? R.string.tv_mirroring : R.string.tv_not_mirroring));
    }

    @Override
    public void onIsConnect(boolean connected) {
        this$0.showMessage(this$0.getString(connected ? R.string.tv_connected : R.string.tv_not_connected));
    }
}
