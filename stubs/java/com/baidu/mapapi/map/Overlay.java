/*
 * Stand-in for the map SDK's Overlay (not the SDK): the type of what MapView.getOverlays holds.
 */
package com.baidu.mapapi.map;

public class Overlay {
}
