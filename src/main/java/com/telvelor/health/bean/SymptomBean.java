package com.telvelor.health.bean;

/**
 * Like HealthBean, plus the caption naming the factor the question counts for.
 */
public class SymptomBean extends HealthBean {
	private String caption;

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
}
