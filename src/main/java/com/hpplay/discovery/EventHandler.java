package com.hpplay.discovery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ali.fixHelper;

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
	public native void handleMessage(Message msg);
}
