/*
 * Carries what discovery learned about one cast receiver: its service name, address, ports, screen
 * size and refresh rate, feature values and the raw TXT record it announced. Each field has a
 * plain getter and setter with no checks. The initializers matter: DeviceFinder builds a fresh
 * instance and passes each getter's initial value as the fallback for a TXT key the receiver
 * leaves out.
 */
package com.hpplay.bean;

import com.ali.fixHelper;
import com.apple.dnssd.TXTRecord;

public class CastDeviceInfo {

	/**
	 * hpplayLinkName starts as an empty string, but channel, tvMac and packagename start as null
	 * and stay null when the TXT record lacks their keys.
	 */
	private String hpplayLinkName = "", channel, tvMac, packagename;
	private String deviceIp = "";
	/**
	 * lelinkPort has no initializer and is always set from the resolved service port; the other
	 * numbers are fallbacks, so a TXT record without "width" leaves 1280.
	 */
	private int lelinkPort, raopPort = 52244, remotePort = 8080, hpplayPort = 7000,
			mirrorPort = 7100, mirrorNTPPort = 7010, width = 1280, height = 720, version = 0;
	private float refreshRate = 60;
	/**
	 * Kept as long because DeviceFinder stores the decoded TXT values here without the int cast
	 * applied to ports and sizes.
	 */
	private long features = 0, raopFT = 0;
	/**
	 * The whole record is kept, so TXT keys not copied into fields can still be read from it.
	 */
	private TXTRecord leboremotetxt;//TXTRecord simple descriptive text

	static {
		// native method bodies are bound at runtime by fixHelper
		fixHelper.fixfunc(new int[]{739, 740, 741, 742, 743, 744, 745, 746, 747, 748, 749, 750, 751, 752, 753, 754, 755,
				756, 757, 758, 759, 760, 761, 762, 763, 764, 765, 766, 767, 768, 769, 770, 771, 772, 773, 774});
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setLeboremotetxt(TXTRecord leboremotetxt) {
		this.leboremotetxt = leboremotetxt;
	}

	public TXTRecord getLeboremotetxt() {
		return leboremotetxt;
	}

	public String getDeviceIp() {
		return deviceIp;
	}

	public void setDeviceIp(String deviceIp) {
		this.deviceIp = deviceIp;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public long getRaopFT() {
		return raopFT;
	}

	public void setRaopFT(long raopFT) {
		this.raopFT = raopFT;
	}

	public String getHpplayLinkName() {
		return hpplayLinkName;
	}

	public void setHpplayLinkName(String hLinkName) {
		this.hpplayLinkName = hLinkName;
	}

	public int getLelinkPort() {
		return lelinkPort;
	}

	public void setLelinkPort(int lelinkPort) {
		this.lelinkPort = lelinkPort;
	}

	public int getRaopPort() {
		return raopPort;
	}

	public void setRaopPort(int raopPort) {
		this.raopPort = raopPort;
	}

	public int getRemotePort() {
		return remotePort;
	}

	public void setRemotePort(int remotePort) {
		this.remotePort = remotePort;
	}

	public int getHpplayPort() {
		return hpplayPort;
	}

	public void setHpplayPort(int hpplayPort) {
		this.hpplayPort = hpplayPort;
	}

	public int getMirrorPort() {
		return mirrorPort;
	}

	public void setMirrorPort(int mirrorPort) {
		this.mirrorPort = mirrorPort;
	}

	public int getMirrorNTPPort() {
		return mirrorNTPPort;
	}

	public void setMirrorNTPPort(int mirrorNTPPort) {
		this.mirrorNTPPort = mirrorNTPPort;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public float getRefreshRate() {
		return refreshRate;
	}

	public void setRefreshRate(float refreshRate) {
		this.refreshRate = refreshRate;
	}

	public long getFeatures() {
		return features;
	}

	public void setFeatures(long features) {
		this.features = features;
	}

	public String getTvMac() {
		return tvMac;
	}

	public void setTvMac(String tvMac) {
		this.tvMac = tvMac;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}
}
