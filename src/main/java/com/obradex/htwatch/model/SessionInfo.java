/*
 * Plain in-memory holder, with no persistence annotations, for an app's and a hardware's number,
 * name and URL plus a free-text note; every field starts null and is reached only through its
 * accessors.
 */
package com.obradex.htwatch.model;

public class SessionInfo {

	/**
	 * The fields are independent strings; nothing here checks that they are non-empty or that the
	 * app and hardware values belong together.
	 */
	private String appNum;
	private String appName;
	private String hardwareNum;
	private String hardwareName;
	private String appUrl;
	private String hardwareUrl;
	private String note;
	
	public String getAppNum() {
		return appNum;
	}
	public void setAppNum(String appNum) {
		this.appNum = appNum;
	}
	public String getHardwareNum() {
		return hardwareNum;
	}
	public void setHardwareNum(String hardwareNum) {
		this.hardwareNum = hardwareNum;
	}
	public String getAppUrl() {
		return appUrl;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getHardwareUrl() {
		return hardwareUrl;
	}
	public void setHardwareUrl(String hardwareUrl) {
		this.hardwareUrl = hardwareUrl;
	}

	public String getHardwareName() {
		return hardwareName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getNote() {
		return note;
	}

	public void setHardwareName(String hardwareName) {
		this.hardwareName = hardwareName;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
