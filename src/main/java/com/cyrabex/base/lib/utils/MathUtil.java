package com.cyrabex.base.lib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtil {
	public static String add(String a, String b) {
		if(TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
			throw new IllegalArgumentException(
					String.format("MathUtil.add(%s, %s)", a, b));
		}
		// Non-numeric text fails here with NumberFormatException. The sum keeps the larger scale,
		// e.g. "1.50" + "1" gives "2.50".
		return new BigDecimal(a).add(new BigDecimal(b)).toString();
	}

	public static String subtract(String a, String b) {
		if(TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
			throw new IllegalArgumentException(
					String.format("MathUtil.subtract(%s, %s)", a, b));
		}
		return new BigDecimal(a).subtract(new BigDecimal(b)).toString();
	}

	public static String multiply(String a, String b) {
		if(TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
			throw new IllegalArgumentException(
					String.format("MathUtil.multiply(%s, %s)", a, b));
		}
		return FormatUtil.subZeroAndDot(new BigDecimal(a).multiply(new BigDecimal(b)).toString());
	}
	
	/**
	 * 除法运算
	 * 默认保留2位小数 向偶数舍入
	 * @param a
	 * @param b
	 * @return a 除以b的结果
	 */
	public static String divide(String a , String b) {
		// With HALF_EVEN, 1/8 = 0.125 gives "0.12" and 3/8 = 0.375 gives "0.38".
		return divide(a, b, 2, RoundingMode.HALF_EVEN);
	}
	
	/**
	 * 除法运算
	 * @param a
	 * @param b
	 * @param newScale 保留小数的位数
	 * @param roundingMode {@link RoundingMode}
	 * @return  除法的结果
	 */
	public static String divide(String a , String b , int newScale ,RoundingMode roundingMode){
		// A zero divisor is rejected up front instead of letting BigDecimal throw
		// ArithmeticException.
		if(TextUtils.isEmpty(a) || TextUtils.isEmpty(b) || FormatUtil.subZeroAndDot(b).equalsIgnoreCase("0")){
			throw new IllegalArgumentException(String.format("MathUtil.divideWithSubZeroAndDot(%s, %s)", a, b));
		}
		// A negative scale would round to tens or more. Clamping to 0 gives whole numbers, e.g.
		// 7/2 with HALF_UP gives "4".
		if(newScale < 0){
			newScale = 0;
		}
		return new BigDecimal(a).divide(new BigDecimal(b), newScale, roundingMode).toString();
	}
	
	/**
	 * 除法运算 并去除多余的0或者点
	 * 向偶数舍入
	 * @param a
	 * @param b
	 * @param newScale 保留小数的位数
	 */
	public static String divideWithSubZeroAndDot(String a , String b , int newScale) {
		return divideWithSubZeroAndDot(a, b, newScale, RoundingMode.HALF_EVEN);
	}
	
	/**
	 * 除法运算 并去除多余的0或者点
	 * @param a
	 * @param b
	 * @param newScale 保留小数的位数
	 * @param roundingMode {@link RoundingMode}
	 */
	public static String divideWithSubZeroAndDot(String a , String b , int newScale ,RoundingMode roundingMode){
		return FormatUtil.subZeroAndDot(divide(a, b, newScale, roundingMode));
	}
}
