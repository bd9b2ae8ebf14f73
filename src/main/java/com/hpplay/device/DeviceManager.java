/*
 * Keeps one shared DeviceManager, created lazily, with a device list and a static selected index.
 * The connect, session, status and index-lookup methods are declared native, so their bodies run
 * outside Java. Callers get the instance from getInstance, can record a choice with selectDevice,
 * and pass a Context and CastDeviceInfo to the native connect, session and disconnect calls.
 */
package com.hpplay.device;

import android.content.Context;

import com.ali.fixHelper;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.SessionInfo;
import com.hpplay.bean.StatusInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceManager {
    private static DeviceManager instance;
    private List<SessionInfo> sessionList;
    private List<StatusInfo> channelList;
    private ArrayList<CastDeviceInfo> devices;
    /**
     * Both fields are static, so all instances share them; the static block sets selectedIndex to
     * -1, which is outside any list index.
     */
    public static boolean enabled;
    public static int selectedIndex;

    // 注册由 fixHelper 提供实现的 native 方法
    static {
        fixHelper.fixfunc(new int[]{983, 984, 985, 986, 987, 988, 989, 990});
        DeviceManager.enabled = false;
        DeviceManager.selectedIndex = -1;
    }

    /**
     * devices starts as an empty list rather than null; the other two lists start null.
     */
    public DeviceManager() {
        this.sessionList = null;
        this.channelList = null;
        this.devices = new ArrayList<CastDeviceInfo>();
    }

    /**
     * Builds the instance on the first call and returns that same object on later calls.
     */
    public static DeviceManager getInstance() {
        if (DeviceManager.instance == null) {
            DeviceManager.instance = new DeviceManager();
        }
        return DeviceManager.instance;
    }

    private native List<StatusInfo> parseStatusInfo(final String s);

    public native int findIndex(final String s, final int n);

    public native List<StatusInfo> getStatusList(final Context context);

    /**
     * Stores the index as given, with no range check against the device list.
     */
    public void selectDevice(final int selectedIndex) {
        DeviceManager.selectedIndex = selectedIndex;
    }

    public native void connectDevice(final Context context, final CastDeviceInfo castDeviceInfo);

    public native void startSession(final Context context, final CastDeviceInfo castDeviceInfo, final String s, final String s2);

    /**
     * Returns the field itself, not a copy, so callers that change the list change the manager's
     * list.
     */
    public ArrayList<CastDeviceInfo> getDevices() {
        return devices;
    }

    public native void disconnectDevice(final Context context, final CastDeviceInfo castDeviceInfo);
}
