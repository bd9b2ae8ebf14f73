/*
 * Callback that reports either that no device was found or the device list.
 */
package com.hpplay.callback;

import com.hpplay.bean.CastDeviceInfo;

import java.util.List;

public interface HpplayDeviceCallBack {
    void onHpplayNotDevice();
    void onHpplayDeviceList(List<CastDeviceInfo> devices);
}
