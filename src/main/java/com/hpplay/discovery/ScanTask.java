/*
 * Delayed task posted by search(); after SCAN_TIME it makes the finder report its current list.
 */
package com.hpplay.discovery;

import com.ali.fixHelper;

class ScanTask implements Runnable {
	final DeviceFinder owner;

	static {
		fixHelper.fixfunc(new int[]{380, 1});
	}

	ScanTask(DeviceFinder owner) {
		this.owner=owner;
	}

	@Override
	public void run() {
		owner.report();
	}
}
