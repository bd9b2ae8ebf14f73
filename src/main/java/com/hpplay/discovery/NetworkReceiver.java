/*
 * Connectivity receiver that DeviceFinder registers; each broadcast it receives restarts discovery
 * by calling the finder's search().
 */
package com.hpplay.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ali.fixHelper;

class NetworkReceiver extends BroadcastReceiver {
	final DeviceFinder owner;

	static {
		fixHelper.fixfunc(new int[]{375, 1});
	}

	NetworkReceiver(DeviceFinder o) {
		owner = o;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.search();
	}
}
