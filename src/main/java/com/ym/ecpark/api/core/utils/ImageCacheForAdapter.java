/*
 * Keeps one map per list position that holds its url and loaded bitmap. getBitmap fills a slot
 * from local storage through LoadingImgUtil, or falls back to a drawable resource. After enough
 * successful loads it starts a background thread that drops every cached bitmap and reloads up to
 * nine slots on each side of the last requested position. addSize must create the slots before
 * getBitmap uses those positions. Shared state is read and written under the instance lock.
 */
package com.ym.ecpark.api.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ym.ecpark.commons.constants.Constants;
import com.ym.ecpark.commons.utils.LoadingImgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageCacheForAdapter {
	private List<HashMap<String, Object>> mBitmaps;
	private Context mContext;
	private int mPosition = 0;
	private int loadTimes = 20;

	private Thread loadThread = null;

	private boolean theadrun = false;

	public ImageCacheForAdapter(Context context, int size) {
		mContext = context;
		// Starts with no slots, and slots are only added by addSize.
		mBitmaps = new ArrayList<HashMap<String, Object>>();
	}

	public synchronized void addSize(int size) {
		for (int i = 0; i < size; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			mBitmaps.add(map);
		}
	}

	public synchronized Bitmap getBitmap(int position, String url, String save, int resId) {
		Bitmap bitmap = null;
		mPosition = position;
		// position must be below the number of slots created through addSize.
		HashMap<String, Object> map = mBitmaps.get(position);
		map.put("url", url);
		bitmap = (Bitmap) map.get("bitmap");
		if (bitmap == null) {
			bitmap = LoadingImgUtil.getImageForLocation(url, Constants.MESSAGE_IMG_DIR);
			if (bitmap == null) {
				// The fallback image is not stored in the slot, so the next call for this position
				// tries the local load again.
				BitmapDrawable bd = (BitmapDrawable) mContext.getResources()
						.getDrawable(resId);
				bitmap = bd.getBitmap();
			} else {
				map.put("bitmap", bitmap);
				loadTimes++;
				// loadTimes starts at 20, so the first successful load starts the thread; after
				// run resets it to 0, eleven more loads are needed.
				if (loadTimes > 10 && !theadrun) {
					loadThread = new Thread(loadRunnable);
					loadThread.start();
					// This flag stops a second thread from starting while one is running.
					theadrun = true;
				}
			}
		}
		return bitmap;
	}

	private void loadBitmap(int i) {
		Bitmap bitmap = null;
		HashMap<String, Object> map;
		String url;
		// The slot is read under the lock, but the image loads outside it so getBitmap is not
		// blocked during disk access.
		synchronized (this) {
			map = mBitmaps.get(i);
			bitmap = (Bitmap) map.get("bitmap");
			url = (String) map.get("url");
		}
		if (bitmap == null && url != null) {
			bitmap = LoadingImgUtil.getImageForLocation(url,
					Constants.MESSAGE_IMG_DIR);
			synchronized (this) {
				// A failed load stores null, which counts the same as an empty slot.
				map.put("bitmap", bitmap);
			}
		}
	}

	private Runnable loadRunnable = new Runnable() {

		@Override
		public void run() {
			int position;
			int size;
			int count;
			synchronized (ImageCacheForAdapter.this) {
				position = mPosition;
				size = mBitmaps.size();
				if (position >= size || position < 0) {
					return;
				}

				count = size;

				// Clears every slot's bitmap, including the current position's, before reloading
				// nearby slots.
				for (int i = 0; i < count; i++) {
					HashMap<String, Object> map = mBitmaps.get(i);
					map.remove("bitmap");
					loadTimes = 0;
					System.gc();
				}
			}

			// Forward reload covers position+1 up to nine slots or the list end: position 5 with
			// size 12 loads slots 6 to 11, and with size 30 loads slots 6 to 14.
			if (position + 10 > size) {
				count = size;
			} else {
				count = position + 10;
			}
			for (int i = position + 1; i < count; i++) {
				loadBitmap(i);
			}

			if (position - 10 < 0) {
				count = 0;
			} else {
				count = position - 10;
			}

			// Backward reload stops above max(position-10, 0): position 15 loads slots 14 down to
			// 6, and position 5 loads slots 4 down to 1.
			for (int i = position - 1; i > count; i--) {
				loadBitmap(i);
			}
			synchronized (ImageCacheForAdapter.this) {
				// Clearing the flag lets a later getBitmap start a new pass.
				theadrun = false;
			}
		}

	};

}
