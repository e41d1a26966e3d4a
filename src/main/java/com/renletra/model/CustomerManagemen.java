/*
 * Serializable record of one customer. It holds an int id, name and cellphone strings, an int sex
 * code, intention model and remark strings, int fields named isread and isgroupbuy, and a creation
 * date kept as text. Each getter and setter reads or writes one field with no validation. toString
 * joins every field into one bracketed line.
 */
package com.renletra.model;

import java.io.Serializable;

public class CustomerManagemen implements Serializable {

	/**
	 * The int fields default to 0 and the String fields to null until their setters are called.
	 */
	private int client_id;
	private String client_fullname;
	private String client_cellphone;
	private int client_sex;
	private String intentionmodel;
    private String remark;
    private int isread;
    private int isgroupbuy;
    /**
     * The date stays a plain string; nothing here parses it or checks its format.
     */
    private String creationdate;
    
	public int getClient_id() {
		return client_id;
	}
	public void setClient_id(int client_id) {
		this.client_id = client_id;
	}
	public String getClient_fullname() {
		return client_fullname;
	}
	public void setClient_fullname(String client_fullname) {
		this.client_fullname = client_fullname;
	}
	public String getClient_cellphone() {
		return client_cellphone;
	}
	public void setClient_cellphone(String client_cellphone) {
		this.client_cellphone = client_cellphone;
	}
	public int getClient_sex() {
		return client_sex;
	}
	public void setClient_sex(int client_sex) {
		this.client_sex = client_sex;
	}
	public String getIntentionmodel() {
		return intentionmodel;
	}
	public void setIntentionmodel(String intentionmodel) {
		this.intentionmodel = intentionmodel;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getIsread() {
		return isread;
	}
	public void setIsread(int isread) {
		this.isread = isread;
	}
	public int getIsgroupbuy() {
		return isgroupbuy;
	}
	public void setIsgroupbuy(int isgroupbuy) {
		this.isgroupbuy = isgroupbuy;
	}
	
	public String getCreationdate() {
		return creationdate;
	}
	public void setCreationdate(String creationdate) {
		this.creationdate = creationdate;
	}
	@Override
	public String toString() {
		// String concatenation prints unset String fields as the literal text null, so the output
		// never throws on missing values.
		return "CustomerManagemen [client_id=" + client_id
				+ ", client_fullname=" + client_fullname + ", client_cellphone="
				+ client_cellphone + ", client_sex=" + client_sex + ", intentionmodel="
				+ intentionmodel + ", remark=" + remark + ", isread=" + isread 
				+ ", isgroupbuy=" + isgroupbuy + ", creationdate=" + creationdate +  "]";
	}

    
}
