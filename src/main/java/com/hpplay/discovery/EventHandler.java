package com.hpplay.discovery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ali.fixHelper;
import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.device.DeviceManager;

import java.util.List;

class EventHandler extends Handler {
	final DeviceFinder owner;

	static {
		fixHelper.fixfunc(new int[]{396, 1});
	}

	/**
	 * Messages for the owning finder are handled on the thread of the given Looper.
	 */
	EventHandler(DeviceFinder owner, Looper mainLooper) {
		super(mainLooper);
		this.owner=owner;
	}

	@Override
	/**
	 * Puts a found device (a CastDeviceInfo) in DeviceManager's list in place of one of the same
	 * name, or takes out a lost one (its name), then has the finder report the list.
	 */
	public void handleMessage(Message msg) {
		String name = msg.obj instanceof CastDeviceInfo ? ((CastDeviceInfo) msg.obj).getHpplayLinkName() : (String) msg.obj;
		List<CastDeviceInfo> devices = DeviceManager.getInstance().getDevices();
		for (int i = devices.size() - 1; i >= 0; i--) {
			if (devices.get(i).getHpplayLinkName().equals(name)) {
				devices.remove(i);
			}
		}
		if (msg.obj instanceof CastDeviceInfo) {
			devices.add((CastDeviceInfo) msg.obj);
		}
		owner.report();
	}
}
