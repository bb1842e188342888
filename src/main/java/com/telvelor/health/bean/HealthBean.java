package com.telvelor.health.bean;

/**
 * One question of a PullHealthParser bank: options and mark are the raw texts of the asset.
 */
public class HealthBean extends IqBean {
	private String mark;

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}
}
