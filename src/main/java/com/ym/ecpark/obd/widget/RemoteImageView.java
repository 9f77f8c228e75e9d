/*
 * Shows an image from an http(s) URL or a local file path, reusing the application-wide ImageCache
 * and otherwise loading the bitmap in an AsyncTask. setImageUrl handles empty input, repeats and
 * cache hits, then starts a DownloadTask. The task shows the default image, decodes and caches the
 * bitmap in the background, and on completion sets it as the background if its URL is still the
 * latest one requested. When a ListView is passed through the three-argument setImageUrl, the
 * result is shown only while the stored position is visible.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.ListView;

import com.ym.ecpark.api.core.utils.ImageCache;
import com.ym.ecpark.obd.EcparkApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.RejectedExecutionException;

/**
 * 网络图片显示 控件
 */
public class RemoteImageView extends ImageView {

	/**
	 * With 1, a URL not yet cached may be requested twice in a row; the third request for it falls
	 * back to the default image.
	 */
	private static int MAX_FAILURES = 1;// 最多失败
	private int mFailure; // 当前发生的错误次数
	private String mUrl;// 最近请求的图片的链接
	private String mCurrentlyGrabbedUrl;// 当前已显示的图片链接
	private Integer mDefaultImage;// 默认图片资源ID
	/**
	 * Compared in onPostExecute against the list's first and last visible positions.
	 */
	private int mPosition;// item 在ListView中的位置
	private ListView mListView;

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RemoteImageView(Context context) {
		super(context);
		init();
	}

	private void init() {

	}

	/**
	 * 获取网络图片
	 * 
	 * @param url
	 */
	public void setImageUrl(String url) {
		if (url == null || url.equals("")) {
			loadDefaultImage();
			return;
		}
		// Without a list, a URL that is already shown is not reloaded; once a ListView has been
		// set this shortcut never applies, and the same URL goes through the cache check again.
		if (mListView == null && mCurrentlyGrabbedUrl != null && mCurrentlyGrabbedUrl.equals(url)) {
			return;
		}
		// 出错了多少次
		if (mUrl != null && mUrl.equals(url)) {
			mFailure++;
			if (mFailure > MAX_FAILURES) {
				loadDefaultImage();
				return;
			}
		} else {
			mUrl = url;
			mFailure = 0;
		}

		ImageCache imageCache = EcparkApplication.getInstance().getImageCache();

		// 从缓存中获取
		if (imageCache.isCached(url)) { 
			Drawable background = new BitmapDrawable(imageCache.get(url));
			this.setBackgroundDrawable(background);
			// A cache hit clears the count, so later retries of this URL start from zero.
			mFailure = 0;
			return;
		}
		// 启动异步下载
		try {
			new DownloadTask().execute(url);
		} catch (RejectedExecutionException ex) {
			return;
		}
	}

	/**
	 * 在请求URL 或者下载图片时显示默认图片
	 * 
	 * @param resid
	 */
	public void setDefaultImage(Integer resid) {
		mDefaultImage = resid;
	}

	private void loadDefaultImage() {
		if (mDefaultImage != null) {
			setImageResource(mDefaultImage);
		}
	}

	/**
	 * 用于ListView 的设置
	 * 
	 * @param url
	 * @param position
	 * @param listView
	 */
	public void setImageUrl(String url, int position, ListView listView) {
		mPosition = position;
		mListView = listView;
		this.setImageUrl(url);
	}

	/**
	 * 图片下载任务
	 * 
	 */
	class DownloadTask extends AsyncTask<String, Void, String> {

		/**
		 * Set in doInBackground and compared with mUrl in onPostExecute, so a task for an older
		 * URL does not replace the image of a newer one.
		 */
		private String mTaskUrl;

		@Override
		public void onPreExecute() {
			// Runs on the UI thread before the load, so the default image is visible while the
			// bitmap is fetched.
			RemoteImageView.this.loadDefaultImage();
			super.onPreExecute();
		}

		@Override
		public String doInBackground(String... params) {
			mTaskUrl = params[0];
			if (mTaskUrl.startsWith("http://") || mTaskUrl.startsWith("https://")) {
				loadUrlImag(mTaskUrl);
			}else{
				loadLocalImg(mTaskUrl);
			}
			return mTaskUrl;
		}

		/**
		 * 网络请求图片
		 * 
		 * @param mTaskUrl
		 */
		private void loadUrlImag(String mTaskUrl) {
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// 按240dpi解码图片
				opt.inDensity = DisplayMetrics.DENSITY_HIGH; 
				URL m = new URL(mTaskUrl);
				InputStream is = null;
				try {
					is = (InputStream) m.openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
					if (bitmap != null) {
						try {
							ImageCache cache = EcparkApplication.getInstance().getImageCache();
							// The cache's URL list keeps insertion order: when the cache is full,
							// the oldest entry at index 0 is removed from both the cache and the
							// list, keeping the two in step before the new URL is appended.
							if (cache.isFull()) {
								String removeElement = (String) cache.getUrls().get(0);
								cache.remove(removeElement);
								cache.getUrls().remove(removeElement);
							}
							cache.getUrls().add(mTaskUrl);
							cache.put(mTaskUrl, bitmap);
						} catch (NullPointerException ex) {

						}
					}
				} catch (IOException e) {
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException ex) {

						}
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		
		private void loadLocalImg(String mTaskUrl){
			
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// 按240dpi解码图片
			opt.inDensity = DisplayMetrics.DENSITY_HIGH; 
			Bitmap bitmap = BitmapFactory.decodeFile(mTaskUrl,opt);
			if (bitmap != null) {
				ImageCache cache = EcparkApplication.getInstance().getImageCache();
				if (cache.isFull()) {
					String removeElement = (String) cache.getUrls().get(0);
					cache.remove(removeElement);
					cache.getUrls().remove(removeElement);
				}
				cache.getUrls().add(mTaskUrl);
				cache.put(mTaskUrl, bitmap);
			}
		}

		@Override
		public void onPostExecute(String url) {
			super.onPostExecute(url);

			// Check to see if url matches the latest grabbed url
			if (mTaskUrl == null || mTaskUrl.equals(mUrl)) {
				Bitmap downloadedImage = EcparkApplication.getInstance().getImageCache().get(url);
				if (downloadedImage == null) {
					// With MAX_FAILURES at 1, the first request runs at count 0. The first retry
					// runs at count 1 and downloads again. The second retry reaches count 2,
					// exceeds the limit and shows the default image.
					RemoteImageView.this.setImageUrl(url);
					return;
				}

				// Check to see if the image at position is still visible
				if (mListView != null) {
					// If the row has scrolled out of the visible range, the bitmap stays cached
					// but is not shown, and mCurrentlyGrabbedUrl is left unchanged.
					if (mPosition >= mListView.getFirstVisiblePosition()
							&& mPosition <= mListView.getLastVisiblePosition()) {
						// The bitmap goes into the background and the image drawable is cleared,
						// which removes the default image set in onPreExecute.
						Drawable background = new BitmapDrawable(downloadedImage);
						RemoteImageView.this.setBackgroundDrawable(background);
						RemoteImageView.this.setImageDrawable(null);
						mCurrentlyGrabbedUrl = url;
					} 
				} else {
					Drawable background = new BitmapDrawable(downloadedImage);
					RemoteImageView.this.setBackgroundDrawable(background);
					RemoteImageView.this.setImageDrawable(null);
					mCurrentlyGrabbedUrl = url;
				}
			} 
		}
	}
}
