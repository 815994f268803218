package com.obradex.htwatch.model;

public class SessionInfo {

	private String sessionId;
	private String nonce;
	private String appKey;
	private String deviceId;
	private String userId;
	private String nickname;
	private String timeZone;
	
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getAppKey() {
		return appKey;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
	public String getTimeZone() {
		return timeZone;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
}
