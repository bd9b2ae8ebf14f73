package com.hpplay.link;

import android.os.Looper;

import com.ali.fixHelper;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.HpplayListDeviceCallBack;

import java.util.List;

/**
 * Receives both device-list and single-device events for HpplayLinkActivity; both handler bodies
 * are native.
 */
class LinkActivityDeviceCallBack implements HpplayListDeviceCallBack {
    final HpplayLinkActivity activity;

    static {
        fixHelper.fixfunc(new int[]{802, 803});
    }

    LinkActivityDeviceCallBack(HpplayLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void onHpplayDeviceList(List<CastDeviceInfo> devices);

    @Override
    /**
     * A TV was picked: connect to it. To mirror, the refresh task carries on once it connects;
     * to play the video, the LinkHandler does.
     */
    public void onHpplayDevice(CastDeviceInfo device,int value) {
        HpplayLinkControl.getInstance().setCastDevice(device, value == HpplayLinkControl.ONLY_MIRROR
                ? new RefreshTaskConnectCallBack(new LinkActivityRefreshTask(activity, null, value))
                : new LinkHandlerConnectCallBack(new LinkHandler(activity, Looper.getMainLooper())));
    }

}
