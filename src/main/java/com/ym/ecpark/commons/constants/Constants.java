/*
 * Message-image cache path on external storage, built at class load, without a trailing slash.
 */
package com.ym.ecpark.commons.constants;

import android.os.Environment;

public class Constants {
	// 消息中心图片在sd卡上的缓存目录
	public static final String MESSAGE_IMG_DIR = Environment.getExternalStorageDirectory().getPath() + "/ecpark/messageimg";
}
