package com.dorreto.ufs.client.util;

/**
 * 参数检查，不满足时抛出IllegalArgumentException
 */
public final class AssertUtil {

	/**
	 * 检查参数不为null
	 * @param name 参数名
	 * @param value 参数值
	 */
	public static void assetNotNull(String name, Object value) {
		if (value == null) {
			throw new IllegalArgumentException(name + " must not be null");
		}
	}

	/**
	 * 检查参数等于期望值
	 * @param name 参数名
	 * @param expected 期望值
	 * @param actual 实际值
	 */
	public static void assetEqual(String name, Object expected, Object actual) {
		if (expected == null ? actual != null : !expected.equals(actual)) {
			throw new IllegalArgumentException(name + " must be " + expected + " but is " + actual);
		}
	}
}
