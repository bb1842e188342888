/*
 * Shared strings: site and share addresses, the share app name, and a ranking URL template whose
 * six %s slots take openid, sex, nickname, headimgurl, type and score in order.
 */
package com.telvelor.health.util;

public class Constant {
	public static final String ZHIXUN_URL = "http://m.health.example";
	public static final String SHARE_URL = "http://app.health.example";
	public static final String SHARE_APPNAME = "示例应用";

	/**
	 * 排行榜
	 */
	public static final String RANKING_INTERFACE = "https://api.health.example/eptestapp/score/openid/%s/sex/%s/nickname/%s/headimgurl/%s/type/%s/score/%s";
}
