/*
 * Clamps a float into [min, max]; if min exceeds max, min wins.
 */
package com.leo.base.util;

/**
 * 数学工具
 */
public class MathUtil {

	private MathUtil() {
	}

	/**
	 * 将v限制在min和max之间
	 */
	public static float constrain(float min, float max, float v) {
		return Math.max(min, Math.min(max, v));
	}
}
