/*
 * Turns device search results into messages on the GuideActivity: no device shows the no_device
 * text, and a list shows a count line followed by one line per device with its name and IP in
 * brackets.
 */
package com.norvira.touping;

import com.ali.fixHelper;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.HpplayDeviceCallBack;

import java.util.List;

/**
 * Holds the GuideActivity it reports to, so a callback held elsewhere keeps that activity
 * reachable.
 */
class GuideActivityDeviceCallBack implements HpplayDeviceCallBack {
    final GuideActivity activity;

    static {
        fixHelper.fixfunc(new int[]{999, 1000});
    }

    GuideActivityDeviceCallBack(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHpplayNotDevice() {
        activity.showMessage(activity.getString(R.string.no_device));
    }

    @Override
    public void onHpplayDeviceList(List<CastDeviceInfo> castDeviceInfos) {
        // The count in the devices_found format is the list size, so an empty list still prints
        // the header with zero and no device lines.
        StringBuilder message = new StringBuilder(activity.getString(R.string.devices_found, castDeviceInfos.size()));
        for (CastDeviceInfo device : castDeviceInfos) {
            message.append('\n').append(device.getHpplayLinkName()).append(" (").append(device.getDeviceIp()).append(')');
        }
        activity.showMessage(message.toString());
    }
}
