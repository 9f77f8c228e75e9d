/*
 * Rounds a double to at most scale fractional digits by formatting it with a shared US-locale
 * NumberFormat and parsing the text back.
 */
package com.ym.ecpark.commons.utils;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtils {
	private static NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
	
	
	/**
	 * NumberFormat rounds HALF_EVEN: 0.22683 at scale 1 gives 0.2, and so does 0.25; the US locale
	 * keeps the decimal point a dot for Double.parseDouble.
	 */
	public static double formatNumber(double data, int scale){
	     nf.setMaximumFractionDigits(scale);
	     // grouping separators would make parseDouble fail
	     nf.setGroupingUsed(false);
	    
	     return Double.parseDouble(nf.format(data));
	}
	
	public static void main(String[] args) {
		// Prints 0.2.
		System.out.println(NumberUtils.formatNumber(0.22683, 1));
	}
}
