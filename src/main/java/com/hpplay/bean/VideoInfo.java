package com.hpplay.bean;

import com.ali.fixHelper;

public class VideoInfo {

	/**
	 * All string fields start null until set.
	 */
	private String state, reason, category, packagename, vdlist, vdnumber;
	/**
	 * All int fields start at 0, so an unset position, duration or volume cannot be told apart
	 * from a real zero.
	 */
	private int Position, duration, sessionID, volumemax, currentvolume;

	static {
		// native method bodies are bound at runtime by fixHelper
		fixHelper.fixfunc(new int[]{247, 248, 249, 250, 251, 252, 253, 254, 255, 256, 257, 258, 259, 260, 261, 262, 263,
				264, 265, 266, 267, 268});
	}

	public native String getCategory();

	public native void setCategory(String category);

	public native int getSessionID();

	public native void setSessionID(int sessionID);

	public native String getState();

	public native void setState(String state);

	public native String getReason();

	public native void setReason(String reason);

	public native int getPosition();

	public native void setPosition(int Position);

	public native int getDuration();

	public native void setDuration(int duration);

	public native String getPackagename();

	public native void setPackagename(String packagename);

	public native int getVolumemax();

	public native void setVolumemax(int volumemax);

	public native int getCurrentvolume();

	public native void setCurrentvolume(int currentvolume);

	public native String getVdlist();

	public native void setVdlist(String vdlist);

	public native String getVdnumber();

	public native void setVdnumber(String vdnumber);
}
