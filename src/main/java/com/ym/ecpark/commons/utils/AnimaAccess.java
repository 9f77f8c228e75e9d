package com.ym.ecpark.commons.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具类
 */
public class AnimaAccess {

	/**
	 * 平移动画，如tab下划线从一个tab移到另一个tab
	 * 
	 * @param fromXDelta 起点x偏移
	 * @param toXDelta 终点x偏移
	 * @param fromYDelta 起点y偏移
	 * @param toYDelta 终点y偏移
	 * @param durationMillis 时长（毫秒）
	 * @param fillAfter 结束后是否停在终点
	 */
	public static Animation moveAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta,
			long durationMillis, boolean fillAfter) {
		TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		animation.setDuration(durationMillis);
		animation.setFillAfter(fillAfter);
		return animation;
	}
}
