// Stand-in for the utdid StringUtils helper, which no registry serves under this name.
package com.ta.utdid2.android.utils;

public class StringUtils {

	/** True for null or "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
