/*
 * Plain holder for one pushed text item: its sender and name, content and id, colours held as
 * strings, text size, type, padding, alpha and a delay. Every setter stores its value as given,
 * with no parsing of the colour strings and no range checks on the numbers, so callers must supply
 * values in whatever form the consumer expects.
 */
package com.hpplay.bean;

import com.ali.fixHelper;

public class WebPushInfo {

	/**
	 * Colours stay strings here; nothing in the class converts or validates them.
	 */
	private String userid, name, bordercolor, fontcolor, shadowColor, content, webpushid, underlineColor;
	/**
	 * aplha is the field behind getAlpha and setAlpha; it starts at 255 while textsize, type and
	 * padding start at 0.
	 */
	private int textsize, type, padding, aplha = 255;
	/**
	 * No unit is applied or converted here; the value is stored as given.
	 */
	private long delaytime;

	static {
		// native method bodies are bound at runtime by fixHelper
		fixHelper.fixfunc(new int[]{819, 820, 821, 822, 823, 824, 825, 826, 827, 828, 829, 830, 831, 832, 833, 834, 835,
				836, 837, 838, 839, 840, 841, 842, 843, 844});
	}

	public int getAlpha() {
		return aplha;
	}

	public void setAlpha(int aplha) {
		this.aplha = aplha;
	}

	public int getPadding() {
		return padding;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBordercolor() {
		return bordercolor;
	}

	public void setBordercolor(String bordercolor) {
		this.bordercolor = bordercolor;
	}

	public String getFontColor() {
		return fontcolor;
	}

	public void setFontColor(String fontcolor) {
		this.fontcolor = fontcolor;
	}

	public String getShadowColor() {
		return shadowColor;
	}

	public void setShadowColor(String shadowColor) {
		this.shadowColor = shadowColor;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getWebpushid() {
		return webpushid;
	}

	public void setWebpushid(String webpushid) {
		this.webpushid = webpushid;
	}

	public String getUnderlineColor() {
		return underlineColor;
	}

	public void setUnderlineColor(String underlineColor) {
		this.underlineColor = underlineColor;
	}

	public int getTextsize() {
		return textsize;
	}

	public void setTextsize(int textsize) {
		this.textsize = textsize;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getDelaytime() {
		return delaytime;
	}

	public void setDelaytime(long delaytime) {
		this.delaytime = delaytime;
	}
}
