/*
 * Holds a process id, name, key, size, mode and sign as private fields. No Java code in the class
 * touches them: all eleven methods are native, bound by the static block.
 */
package com.hpplay.bean;

import com.ali.fixHelper;

public class StatusInfo {

	private int pid;
	private String name, key;
	private int size;
	private String mode, sign;

	static {
		// native method bodies are bound at runtime by fixHelper
		fixHelper.fixfunc(new int[]{785, 786, 787, 788, 789, 790, 791, 792, 793, 794, 795});
	}

	public native String a();

	public native void a(int pid);

	public native void a(String name);

	public native int b();

	public native void b(int size);

	public native void b(String key);

	public native String c();

	public native void c(String mode);

	public native String d();

	public native void d(String sign);

	public native int e();
}
