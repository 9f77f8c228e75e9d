/*
 * External-storage temp directory path, built once at class load.
 */
package com.ym.ecpark.api.core.utils;

import android.os.Environment;

public class SystemCst {
	// sd卡上的临时目录（下载的安装包、操作日志），以"/"结尾
	public static final String SD_CARD_TEMP_DIR = Environment.getExternalStorageDirectory().getPath() + "/ecpark/temp/";
}
