/*
 * Adds a second set of names over CustomerManagemen's fields, with no fields of its own. Each
 * getter and setter forwards to the parent's, so setName and setClient_fullname write the same
 * value, and either getter reads it.
 */
package com.renletra.model;

/**
 * 置业顾问的客户：与CustomerManagemen是同一条记录，这里是客户列表界面所用的名称
 */
public class Client extends CustomerManagemen {

	public int getCid() {
		return getClient_id();
	}

	public void setCid(int cid) {
		setClient_id(cid);
	}

	public String getName() {
		return getClient_fullname();
	}

	public void setName(String name) {
		setClient_fullname(name);
	}

	public String getPhone() {
		return getClient_cellphone();
	}

	public void setPhone(String phone) {
		setClient_cellphone(phone);
	}

	/** -1未知，0女，1男 */
	public int getSex() {
		return getClient_sex();
	}

	public void setSex(int sex) {
		setClient_sex(sex);
	}

	/** 意向户型 */
	public String getIntent() {
		// Returns the stored intention text unchanged; no mapping happens here.
		return getIntentionmodel();
	}

	public void setIntent(String intent) {
		setIntentionmodel(intent);
	}

	public String getComment() {
		return getRemark();
	}

	public void setComment(String comment) {
		setRemark(comment);
	}

	/** 登记时间 */
	public String getTime() {
		return getCreationdate();
	}

	public void setTime(String time) {
		setCreationdate(time);
	}

	/** 1为团购客户 */
	public int getGroup() {
		return getIsgroupbuy();
	}

	public void setGroup(int group) {
		setIsgroupbuy(group);
	}
}
