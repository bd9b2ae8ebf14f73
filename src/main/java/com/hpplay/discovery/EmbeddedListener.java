package com.hpplay.discovery;

import com.ali.fixHelper;
import com.apple.dnssd.DNSSDEmbedded;

/**
 * Receives start, end and error events of embedded DNS-SD on behalf of one DeviceFinder.
 */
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
	public native void onError();

	@Override
	public native void onStart();
}
