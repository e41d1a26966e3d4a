/*
 * Holds four free-text descriptions of a property in a serializable bean whose getters and setters
 * pass values straight through; the fixed serialVersionUID keeps stored instances readable when
 * fields are added.
 */
package com.renletra.model;

import java.io.Serializable;

public class PropertyInfo implements Serializable{
	
	
	private static final long serialVersionUID = 8438614273441916108L;
	/**交通信息**/
	private String Bus;
	/**环境信息**/
	private String environment;
	/**其他信息**/
	private String OtherInfo;
	/**项目信息**/
	private String ProjectInfo;
	
	
	public String getProjectInfo() {
		return ProjectInfo;
	}
	/**
	 * Fields that start with a capital letter are assigned without this, which works because the
	 * lower-case parameter name keeps the two distinct.
	 */
	public void setProjectInfo(String projectInfo) {
		ProjectInfo = projectInfo;
	}
	public String getBus() {
		return Bus;
	}
	public void setBus(String bus) {
		Bus = bus;
	}
	public String getEnvironment() {
		return environment;
	}
	public void setEnvironment(String environment) {
		this.environment = environment;
	}
	public String getOtherInfo() {
		return OtherInfo;
	}
	public void setOtherInfo(String otherInfo) {
		OtherInfo = otherInfo;
	}
}
