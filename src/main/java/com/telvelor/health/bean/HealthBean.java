package com.telvelor.health.bean;

/**
 * One question of a PullHealthParser bank: options and mark are the raw texts of the asset.
 */
public class HealthBean {
	private int id;
	private String topic;
	private String option;
	private String mark;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}
}
