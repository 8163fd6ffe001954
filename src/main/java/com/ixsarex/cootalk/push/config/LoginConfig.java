/*
 * Keeps the push server URL, user and password both in memory and in the "push_root" ACache,
 * loading them on construction so a saved login survives restarts. Being logged in means all three
 * values are non-empty; login writes both copies and logout clears both.
 */
package com.ixsarex.cootalk.push.config;

import android.content.Context;

import com.ixsarex.cootalk.util.ACache;

/**
 * 消息服务连接配置参数
 *
 */
public class LoginConfig {
	private ACache cache;

	private String url;
	private String user;
	private String password;

	public LoginConfig(Context context) {
		cache = ACache.get(context, "push_root");
		url = cache.getAsString("url");
		user = cache.getAsString("user");
		password = cache.getAsString("password");
	}

	/**
	 * 判断是否已经连接认证成功
	 */
	public boolean isLogin() {
		return !isEmpty(url, user, password);
	}

	/**
	 * 验证参数是否符合登录规则
	 */
	public boolean check(String url, String user, String password) {
		// True only when no saved login exists and all three new values are non-empty.
		return !isLogin() && !isEmpty(url, user, password);
	}

	/**
	 * 连接登录
	 */
	public void login(String url, String user, String password) {
		this.url = url;
		this.user = user;
		this.password = password;
		cache.put("url", url);
		cache.put("user", user);
		cache.put("password", password);
	}

	/**
	 * 登出
	 */
	public void logout() {
		url = null;
		user = null;
		password = null;
		cache.remove("url");
		cache.remove("user");
		cache.remove("password");
	}

	public String getUrl() {
		return url;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * A null or zero-length value in any of the three positions counts as empty.
	 */
	private boolean isEmpty(String url, String user, String password) {
		return (url == null || url.length() == 0) || (user == null || user.length() == 0) || (password == null || password.length() == 0);
	}
}
