package com.norvira.touping;

import com.ali.fixHelper;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.HpplayDeviceCallBack;

import java.util.List;

/**
 * this$0 is the enclosing activity, so a callback held elsewhere keeps that GuideActivity
 * reachable.
 */
class GuideActivity$1 implements HpplayDeviceCallBack {
    final GuideActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{999, 1000});
    }

    GuideActivity$1(GuideActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onHpplayNotDevice() {
        this$0.showMessage(this$0.getString(R.string.no_device));
    }

    @Override
    public void onHpplayDeviceList(List<CastDeviceInfo> castDeviceInfos) {
        StringBuilder message = new StringBuilder(this$0.getString(R.string.devices_found, castDeviceInfos.size()));
        for (CastDeviceInfo device : castDeviceInfos) {
            message.append('\n').append(device.getHpplayLinkName()).append(" (").append(device.getDeviceIp()).append(')');
        }
        this$0.showMessage(message.toString());
    }
}
