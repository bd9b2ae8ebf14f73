/*
 * Receives the embedded DNS-SD responder's lifecycle callbacks for a DeviceFinder: a start posts
 * StartTask to the main looper, which runs the finder's search(), while an error is only logged
 * and starts no search.
 */
package com.hpplay.discovery;

import android.os.Handler;
import android.os.Looper;

import com.ali.fixHelper;
import com.apple.dnssd.DNSSDEmbedded;
import com.hpplay.device.LeLinkLog;

class EmbeddedListener implements DNSSDEmbedded.Listener {

	final DeviceFinder owner;

	static {
		fixHelper.fixfunc(new int[]{402, 403, 404});
	}

	EmbeddedListener(DeviceFinder owner) {
        this.owner=owner;
	}

	@Override
	public native void onEnd();

	@Override
	public void onError() {
		LeLinkLog.logError("DeviceFinder", "the DNS-SD responder could not start");
	}

	@Override
	public void onStart() {
		new Handler(Looper.getMainLooper()).post(new StartTask(this));
	}
}
