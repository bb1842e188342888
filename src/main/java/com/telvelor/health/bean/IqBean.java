/*
 * Data holder for one question bank entry: its numeric id, question text and raw option text, set
 * field by field as a parser reads them.
 */
package com.telvelor.health.bean;

public class IqBean {
	private int id;
	private String topic;
	private String option;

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
}
