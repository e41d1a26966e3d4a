/*
 * Holds the custom permission name string used for JPush push messages.
 */
package com.renletra.main;

/**
 * Manifest工具类
 */
public final class Manifest {
	
	 public static final class permission {
		 /**
		  * 推送调用所需权限
		  */
		 public static final java.lang.String JPUSH_MESSAGE="com.renletra.main.permission.JPUSH_MESSAGE";
	 }

}
