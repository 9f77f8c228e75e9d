/*
 * Stand-in for the map SDK's general listener (not the SDK): the one callback the stand-in's
 * BMapManager.init makes.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	/** 0 when the key is accepted, otherwise an error code. */
	void onGetPermissionState(int iError);
}
