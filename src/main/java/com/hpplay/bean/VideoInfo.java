/*
 * Plain holder for one playback's status: state and reason text, category, package, list and
 * number strings, plus position, duration, session id and volume numbers. Setters store values
 * exactly as given with no range checks, so nothing here keeps currentvolume within volumemax or
 * position within duration.
 */
package com.hpplay.bean;

import com.ali.fixHelper;

public class VideoInfo {

	/**
	 * These strings are null until set; vdlist and vdnumber are held as text, with no parsing
	 * here.
	 */
	private String state, reason, category, packagename, vdlist, vdnumber;
	/**
	 * The ints start at 0; Position keeps its capital P and is reached through getPosition and
	 * setPosition.
	 */
	private int Position, duration, sessionID, volumemax, currentvolume;

	static {
		// native method bodies are bound at runtime by fixHelper
		fixHelper.fixfunc(new int[]{247, 248, 249, 250, 251, 252, 253, 254, 255, 256, 257, 258, 259, 260, 261, 262, 263,
				264, 265, 266, 267, 268});
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getSessionID() {
		return sessionID;
	}

	public void setSessionID(int sessionID) {
		this.sessionID = sessionID;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getPosition() {
		return Position;
	}

	public void setPosition(int Position) {
		this.Position = Position;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public int getVolumemax() {
		return volumemax;
	}

	public void setVolumemax(int volumemax) {
		this.volumemax = volumemax;
	}

	public int getCurrentvolume() {
		return currentvolume;
	}

	public void setCurrentvolume(int currentvolume) {
		this.currentvolume = currentvolume;
	}

	public String getVdlist() {
		return vdlist;
	}

	public void setVdlist(String vdlist) {
		this.vdlist = vdlist;
	}

	public String getVdnumber() {
		return vdnumber;
	}

	public void setVdnumber(String vdnumber) {
		this.vdnumber = vdnumber;
	}
}
