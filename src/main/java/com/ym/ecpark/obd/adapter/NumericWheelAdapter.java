/*
 * Supplies the numbers from minValue to maxValue inclusive as wheel labels, formatted with the
 * format string when one is given.
 */
package com.ym.ecpark.obd.adapter;

/**
 * 滚轮的数字数据：从最小值到最大值，按format格式化显示
 */
public class NumericWheelAdapter {

	private int minValue;
	private int maxValue;
	// 格式，如"%02d"
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/**
	 * 第index项的显示文字，超出范围时为null
	 */
	public String getItem(int index) {
		// For min 0, max 59 and format "%02d" there are 60 items: index 5 gives "05" and index 60
		// gives null.
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public int getMinValue() {
		return minValue;
	}
}
