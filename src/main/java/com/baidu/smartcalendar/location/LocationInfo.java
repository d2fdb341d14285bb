/*
 * Plain mutable holder for one location fix: timestamp, coordinates, accuracy radius and the
 * address broken into province, city, district, street and number. Its toString prints every
 * field, which makes it suited to logging.
 */
package com.baidu.smartcalendar.location;

public class LocationInfo {
	public long time;
	public double longitude;
	public double latitude;
	public double radius;
	public String addressStr;
	public String province;
	public String city;
	public String street;
	public String streetNo;
	public String district;
	public String cityCode;

	@Override
	public String toString() {
		return "LocationInfo [time=" + time + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", radius=" + radius
				+ ", addressStr=" + addressStr + ", province=" + province
				+ ", city=" + city + ", street=" + street + ", streetNo="
				+ streetNo + ", district=" + district + ", cityCode="
				+ cityCode + "]";
	}

}
