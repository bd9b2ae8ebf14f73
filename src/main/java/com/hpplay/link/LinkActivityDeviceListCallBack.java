/*
 * Device-search callback for HpplayLinkActivity. A found list replaces the activity's device list;
 * when nothing is found, the list is cleared and the no-device message is shown.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.happly.link.R;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.HpplayDeviceCallBack;

import java.util.ArrayList;
import java.util.List;

class LinkActivityDeviceListCallBack implements HpplayDeviceCallBack {
    final HpplayLinkActivity activity;

    static {
        fixHelper.fixfunc(new int[]{962, 963});
    }

    LinkActivityDeviceListCallBack(HpplayLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHpplayDeviceList(List<CastDeviceInfo> devices) {
        activity.updateDeviceList(devices);
    }
    @Override
    public void onHpplayNotDevice() {
        // A new empty list, not null, is passed, so no devices from an earlier search stay on
        // screen.
        activity.updateDeviceList(new ArrayList<CastDeviceInfo>());
        activity.showMessage(activity.getString(R.string.no_device));
    }
}
