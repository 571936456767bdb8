/*
 * Holds a mark's data as public fields, which JSMapMark exposes to scripts by field name.
 */
package com.welmerex.gaea.client.html.activity;

/**
 * One mark of the map control, as a page gives it or a search finds it.
 */
public class MapMarkInfo {
	/**
	 * Degrees. Latitude and longitude both 0 mean no coordinates, and the map then geocodes the
	 * name.
	 */
	public double latitude;
	public double longitude;
	public String name;
	public String address;
	public String city;
	public String markTag;
	public String markIcon;
	public String tipIcon;
	/**
	 * Marks that share a groupId give the points of that group's line or polygon.
	 */
	public String groupId;
	public String detailUrl;
}
