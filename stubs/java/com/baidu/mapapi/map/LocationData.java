/*
 * Stand-in for the map SDK's LocationData (not the SDK): a location in degrees, with its accuracy
 * in metres.
 */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
}
