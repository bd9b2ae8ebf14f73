package com.hpplay.bean;

import com.ali.fixHelper;
import com.apple.dnssd.TXTRecord;

public class CastDeviceInfo {

	/**
	 * hpplayLinkName and deviceIp start as empty strings, while channel, tvMac and packagename
	 * start null. Readers must handle both cases.
	 */
	private String hpplayLinkName = "", channel, tvMac, packagename;
	private String deviceIp = "";
	/**
	 * A fresh object describes a 1280x720 display at refresh rate 60 with version 0. lelinkPort
	 * alone has no default and starts at 0.
	 */
	private int lelinkPort, raopPort = 52244, remotePort = 8080, hpplayPort = 7000,
			mirrorPort = 7100, mirrorNTPPort = 7010, width = 1280, height = 720, version = 0;
	private float refreshRate = 60;
	/**
	 * features and raopFT start at 0, so no bits are set until they are filled.
	 */
	private long features = 0, raopFT = 0;
	/**
	 * Stays null until setLeboremotetxt is called.
	 */
	private TXTRecord leboremotetxt;//TXTRecord simple descriptive text

	static {
		// native method bodies are bound at runtime by fixHelper
		fixHelper.fixfunc(new int[]{739, 740, 741, 742, 743, 744, 745, 746, 747, 748, 749, 750, 751, 752, 753, 754, 755,
				756, 757, 758, 759, 760, 761, 762, 763, 764, 765, 766, 767, 768, 769, 770, 771, 772, 773, 774});
	}

	public native String getChannel();

	public native void setChannel(String channel);

	public native void setLeboremotetxt(TXTRecord leboremotetxt);

	public native TXTRecord getLeboremotetxt();

	public native String getDeviceIp();

	public native void setDeviceIp(String deviceIp);

	public native int getVersion();

	public native void setVersion(int version);

	public native long getRaopFT();

	public native void setRaopFT(long raopFT);

	public native String getHpplayLinkName();

	public native void setHpplayLinkName(String hLinkName);

	public native int getLelinkPort();

	public native void setLelinkPort(int lelinkPort);

	public native int getRaopPort();

	public native void setRaopPort(int raopPort);

	public native int getRemotePort();

	public native void setRemotePort(int remotePort);

	public native int getHpplayPort();

	public native void setHpplayPort(int hpplayPort);

	public native int getMirrorPort();

	public native void setMirrorPort(int mirrorPort);

	public native int getMirrorNTPPort();

	public native void setMirrorNTPPort(int mirrorNTPPort);

	public native int getWidth();

	public native void setWidth(int width);

	public native int getHeight();

	public native void setHeight(int height);

	public native float getRefreshRate();

	public native void setRefreshRate(float refreshRate);

	public native long getFeatures();

	public native void setFeatures(long features);

	public native String getTvMac();

	public native void setTvMac(String tvMac);

	public native String getPackagename();

	public native void setPackagename(String packagename);
}
