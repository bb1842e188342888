package com.telvelor.health.bean;

/**
 * A tile or row of the catalogue: its drawable and, for list rows, its title.
 */
public class ItemBean {
	private int imageid;
	private String title;

	public int getImageid() {
		return imageid;
	}

	public void setImageid(int imageid) {
		this.imageid = imageid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
