/*
 * Plain holder whose fields, score included, are all kept as strings, so any numeric use of the
 * score needs a conversion first.
 */
package com.telvelor.health.bean;

/**
 * One entry of the ranking list as the server returns it.
 */
public class RankingBean {
	private String sex;
	private String nickname;
	/**
	 * Address of the entry's avatar image, kept as given.
	 */
	private String headimgurl;
	private String score;
	private String openid;

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getOpenid() {
		return openid;
	}
}
