/*
 * Tests whether a decimal string is at least 1,000,000; null or non-numeric input returns false.
 */
package happy.util;

public class NumberUtils {

	public static final int[] typeCodes = {1, 2, 3, 9, 11};

	public static boolean isMillionOrMore(String num) {
		boolean isMillion = false;
		try {
			long value = Long.parseLong((num));
			if (value >= 1000000) {
				isMillion = true;
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return isMillion;
	}
}
