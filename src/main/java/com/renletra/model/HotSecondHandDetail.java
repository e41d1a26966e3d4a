/*
 * The float overloads store String.valueOf of the number, e.g. 30.5f as "30.5", through the String
 * setters.
 */
package com.renletra.model;

/**
 * 二手房（出售）详情。字段与出租详情HotRentHouseDetail相同，只是接口给出的经纬度按float解析。
 */
public class HotSecondHandDetail extends HotRentHouseDetail {

	public void setLatitude(float latitude) {
		setLatitude(String.valueOf(latitude));
	}

	public void setLongitude(float longitude) {
		setLongitude(String.valueOf(longitude));
	}
}
