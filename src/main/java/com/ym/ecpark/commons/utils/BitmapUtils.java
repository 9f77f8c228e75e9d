/*
 * Loads drawable resources as downsampled BitmapDrawables and later strips and recycles a view's
 * bitmap background. Both readers fill BitmapFactory.Options and share decodeResource, which
 * streams the raw resource. recycleBitmapDrawable is the matching teardown; afterwards the bitmap
 * must not be drawn again.
 */
package com.ym.ecpark.commons.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具类：按缩放比例读取大背景图，页面销毁时回收
 */
public class BitmapUtils {

	/**
	 * 读取资源图片，按inSampleSize缩小（1为原图）
	 */
	public static BitmapDrawable readCompressedBitmapDrawable(Resources res, int resId, int inSampleSize) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// inSampleSize 2 keeps every second pixel on each axis, so a 1000x800 image loads as
		// 500x400 at a quarter of the memory.
		opt.inSampleSize = inSampleSize;
		return new BitmapDrawable(res, decodeResource(res, resId, opt));
	}

	/**
	 * 读取资源图片，按inSampleSize缩小，并以RGB_565读取以节省内存
	 */
	public static BitmapDrawable readOptimizedBitmapDrawable(Resources res, int resId, int inSampleSize) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = inSampleSize;
		return new BitmapDrawable(res, decodeResource(res, resId, opt));
	}

	/**
	 * 去掉View的背景图并回收其Bitmap
	 */
	public static void recycleBitmapDrawable(View view) {
		if (view == null) {
			return;
		}
		Drawable drawable = view.getBackground();
		// The background is detached before recycling so the view never draws a recycled bitmap.
		view.setBackgroundDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	private static Bitmap decodeResource(Resources res, int resId, BitmapFactory.Options opt) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = res.openRawResource(resId);
			bitmap = BitmapFactory.decodeStream(is, null, opt);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
}
