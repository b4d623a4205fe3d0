/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or an empty
 * string if MD5 is unavailable.
 */
package happy.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/***************************************************************************
 * Md5 信息摘录算法
 ***************************************************************************/
public class Md5Util {
	public static String md5(String str) {
		MessageDigest messageDigest = null;
		String md5 = "";
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset.
			messageDigest.update(str.getBytes());
			byte[] b = messageDigest.digest();
			StringBuffer hexString = new StringBuffer("");
			int i = 0;
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				// Adding 256 maps a negative byte to 0..255, and the zero pad keeps every byte at
				// two hex digits.
				if (i < 0) {
					i += 256;
				}
				if (i < 16) {
					hexString.append("0");
				}
				hexString.append(Integer.toHexString(i));
			}
			md5 = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			System.out.println(e);
		}
		return md5;
	}
}
