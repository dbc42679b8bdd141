/*
 * Formats a double with exactly two decimal places, cutting extra digits toward zero instead of
 * rounding.
 */
package com.syronix.india.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalFormatter {

	public static String truncateToTwoDecimals(double d) {
		String s = (Double.isNaN(d) || Double.isInfinite(d) ? String.valueOf(d)
				: new BigDecimal(String.valueOf(d)).setScale(2, RoundingMode.DOWN).toPlainString()) + "00";
		int dot = s.indexOf(".");
		// For example, 3.456 becomes "3.45" and then "3.4500", which is cut back to "3.45".
		if (dot != -1 && s.length() >= dot + 3) {
			s = s.substring(0, dot + 3);
		}
		return s;
	}
}
