/*
 * Maps text to initial letters. ASCII characters pass through unchanged. Any other character is
 * encoded in GB2312, and its two bytes are combined into a position number, which is matched
 * against the ranges in SEC_POS to pick a letter from LETTERS.
 */
package cn.selmevex.mall.common.view.contact;

/**
 * 汉字转拼音（首字母）：按GB2312一级汉字的拼音分区取声母首字母，不用码表。
 * 二级汉字（按部首排列）无法确定，保留原字符；非汉字原样保留。
 */
public class CnToSpell {
	// GB2312区位码中各拼音首字母的起始位置，最后一个为一级汉字的结束位置
	private static final int[] SEC_POS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
			3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	/**
	 * LETTERS[i] covers positions from SEC_POS[i] up to, but not including, SEC_POS[i + 1];
	 * LETTERS has one entry fewer than SEC_POS, so i + 1 stays in range.
	 */
	private static final char[] LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
			'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

	private CnToSpell() {
	}

	/**
	 * 每个汉字转为其拼音首字母，例如"张三a1"转为"zsa1"
	 */
	public static String getFullSpell(String str) {
		// A null input gives an empty string, not an exception.
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (ch < 0x80) {
				sb.append(ch);
			} else {
				sb.append(getFirstLetter(ch));
			}
		}
		return sb.toString();
	}

	private static char getFirstLetter(char ch) {
		try {
			byte[] bytes = String.valueOf(ch).getBytes("GB2312");
			// A character that GB2312 cannot encode gives a result that is not two bytes long, so
			// it falls through unchanged.
			if (bytes.length == 2) {
				// Each unsigned byte minus 160 gives the area and the position; for example, bytes
				// 0xC1 and 0xA2 give 33 * 100 + 2 = 3302.
				int secPos = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
				for (int i = 0; i < LETTERS.length; i++) {
					if (secPos >= SEC_POS[i] && secPos < SEC_POS[i + 1]) {
						return LETTERS[i];
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached for positions outside every range and after encoding errors; the character is
		// kept as it was.
		return ch;
	}
}
