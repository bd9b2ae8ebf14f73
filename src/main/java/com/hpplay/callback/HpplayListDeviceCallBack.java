package com.hpplay.callback;

import com.hpplay.bean.CastDeviceInfo;

import java.util.List;

/**
 * The device list, and one device with a value, as the device picker receives them.
 */
public interface HpplayListDeviceCallBack {
    void onHpplayDeviceList(List<CastDeviceInfo> devices);
    void onHpplayDevice(CastDeviceInfo device, int value);
}
