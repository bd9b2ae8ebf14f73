/*
 * Main-thread task posted by EmbeddedListener.onStart that starts a search on the listener's
 * DeviceFinder.
 */
package com.hpplay.discovery;

import com.ali.fixHelper;

class StartTask implements Runnable {
	final EmbeddedListener owner;

	static {
		fixHelper.fixfunc(new int[]{399, 1});
	}

	StartTask(EmbeddedListener owner) {
		this.owner=owner;
	}

	@Override
	public void run() {
		owner.owner.search();
	}
}
