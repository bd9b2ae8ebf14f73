/*
 * Holds one session's device id, name, state, address and token as private fields; no Java code in
 * the class reads or writes them, and every method is native.
 */
package com.hpplay.bean;

import com.ali.fixHelper;

public class SessionInfo {

	private String deviceId, deviceName;
	private int state;
	private String address, token;

	static {
		// native method bodies are bound at runtime by fixHelper
		fixHelper.fixfunc(new int[]{796, 797, 798, 799, 800, 801});
	}

	public native String a();

	public native void a(int state);

	public native void a(String deviceId);

	public native void b(String deviceName);

	public native void c(String address);

	public native void d(String token);
}
