/*
 * Puts a 4×4 bitmap in the application's image cache under a URL, sets that URL three times on a
 * RemoteImageView that has a default image, and expects the picture to end up as the view
 * background with no foreground drawable.
 */
package com.ym.ecpark.obd.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.shuyu.obd.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 网络图片控件：已缓存的图片反复设置，仍显示缓存的图 */
@RunWith(RobolectricTestRunner.class)
public class RemoteImageViewTest {
	@Rule
	public AppFlow app = new AppFlow();

	@Test
	public void cachedUrlSetAgainKeepsPicture() {
		String url = "http://pic.test/car.png";
		EcparkApplication.getInstance().getImageCache().put(url, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		RemoteImageView view = new RemoteImageView(AppFlow.app());
		view.setDefaultImage(R.drawable.icon);
		for (int i = 0; i < 3; i++) {
			view.setImageUrl(url);
		}
		assertNotNull(view.getBackground());
		assertNull(view.getDrawable());
	}
}
