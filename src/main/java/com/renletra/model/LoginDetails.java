/*
 * Mutable holder for the values a login yields: a NewHouse object plus personal id, result text,
 * uid and token strings. Accessors pass references in and out without checks, and any field never
 * set stays null.
 */
package com.renletra.model;

public class LoginDetails {
	
	/**
	 * The setter stores the caller's NewHouse reference as-is, so later changes to that object
	 * show up here.
	 */
	private NewHouse newHouse;
	private String personalid;
	private String resultString;
	private String uid;
	private String token;
	
	
	public NewHouse getNewHouse() {
		return newHouse;
	}
	public void setNewHouse(NewHouse newHouse) {
		this.newHouse = newHouse;
	}
	
	public String getResultString() {
		return resultString;
	}
	public void setResultString(String resultString) {
		this.resultString = resultString;
	}
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getPersonalid() {
		return personalid;
	}
	public void setPersonalid(String personalid) {
		this.personalid = personalid;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}

}
