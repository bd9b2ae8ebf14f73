package com.hpplay.bean;

import com.ali.fixHelper;

public class WebPushInfo {

	/**
	 * All text and colour fields start null until set.
	 */
	private String userid, name, bordercolor, fontcolor, shadowColor, content, webpushid, underlineColor;
	/**
	 * aplha defaults to 255 while textsize, type and padding default to 0. getAlpha and setAlpha
	 * map to the field aplha.
	 */
	private int textsize, type, padding, aplha = 255;
	/**
	 * Starts at 0 until set.
	 */
	private long delaytime;

	static {
		// native method bodies are bound at runtime by fixHelper
		fixHelper.fixfunc(new int[]{819, 820, 821, 822, 823, 824, 825, 826, 827, 828, 829, 830, 831, 832, 833, 834, 835,
				836, 837, 838, 839, 840, 841, 842, 843, 844});
	}

	public native int getAlpha();

	public native void setAlpha(int aplha);

	public native int getPadding();

	public native void setPadding(int padding);

	public native String getUserid();

	public native void setUserid(String userid);

	public native String getName();

	public native void setName(String name);

	public native String getBordercolor();

	public native void setBordercolor(String bordercolor);

	public native String getFontColor();

	public native void setFontColor(String fontcolor);

	public native String getShadowColor();

	public native void setShadowColor(String shadowColor);

	public native String getContent();

	public native void setContent(String content);

	public native String getWebpushid();

	public native void setWebpushid(String webpushid);

	public native String getUnderlineColor();

	public native void setUnderlineColor(String underlineColor);

	public native int getTextsize();

	public native void setTextsize(int textsize);

	public native int getType();

	public native void setType(int type);

	public native long getDelaytime();

	public native void setDelaytime(long delaytime);
}
