/*
 * Holds one city's id, name and centre position.
 */
package com.renletra.model;

/**
 * 城市
 */
public class City {

	private int cityId;
	private String cityName;
	/**
	 * A double keeps about 15 significant digits, far finer than any map needs.
	 */
	private double latitude;
	private double longitude;

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
