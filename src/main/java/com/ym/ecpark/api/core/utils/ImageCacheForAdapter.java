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
		mBitmaps = new ArrayList<HashMap<String, Object>>();
	}

	public void addSize(int size) {
		for (int i = 0; i < size; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			mBitmaps.add(map);
		}
	}

	public Bitmap getBitmap(int position, String url, String save, int resId) {
		Bitmap bitmap = null;
		HashMap<String, Object> map = mBitmaps.get(position);
		bitmap = (Bitmap) map.get("bitmap");
		if (bitmap == null) {
			bitmap = LoadingImgUtil.getImageForLocation(url, Constants.MESSAGE_IMG_DIR);
			if (bitmap == null) {
				BitmapDrawable bd = (BitmapDrawable) mContext.getResources()
						.getDrawable(resId);
				bitmap = bd.getBitmap();
			} else {
				map.put("bitmap", bitmap);
				loadTimes++;
				if (loadTimes > 10 && !theadrun) {
					loadThread = new Thread(loadRunnable);
					loadThread.start();
					theadrun = true;
				}
			}
		}
		return bitmap;
	}

	private void loadBitmap(int i) {
		Bitmap bitmap = null;
		HashMap<String, Object> map = mBitmaps.get(i);
		bitmap = (Bitmap) map.get("bitmap");
		if (bitmap == null) {
			bitmap = LoadingImgUtil.getImageForLocation(
					"http://img1.cache.netease.com/catchpic/8/8C/8CE147C9EC1F21B8986EE29B6D4B0524.jpg",
					Constants.MESSAGE_IMG_DIR);
			map.put("bitmap", bitmap);
		}
	}

	private Runnable loadRunnable = new Runnable() {

		@Override
		public void run() {
			if (mPosition >= mBitmaps.size() || mPosition < 0) {
				return;
			}

			int count = mBitmaps.size();

			for (int i = 0; i < count; i++) {
				HashMap<String, Object> map = mBitmaps.get(i);
				map.clear();
				loadTimes = 0;
				System.gc();
			}

			if (mPosition + 10 > mBitmaps.size()) {
				count = mBitmaps.size();
			} else {
				count = mPosition + 10;
			}
			for (int i = mPosition + 1; i < count; i++) {
				loadBitmap(i);
			}

			if (mPosition - 10 < 0) {
				count = 0;
			} else {
				count = mPosition - 10;
			}

			for (int i = mPosition - 1; i > count; i--) {
				loadBitmap(i);
			}
			theadrun = false;
		}

	};

}
