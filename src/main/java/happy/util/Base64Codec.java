/*
 * Encodes bytes to standard Base64 and decodes Base64 text back to bytes. Both directions share
 * one table pair: alphabet maps a 6-bit value to its character, and decodeTable, filled from
 * alphabet in the static block, maps a character back to its value. decode first strips every
 * character that is neither in the alphabet nor '='. It sizes its output from the trailing
 * padding, converts whole quads in a loop, and handles the last quad separately according to how
 * many '=' it ends with. encode converts whole 3-byte groups, then writes the 1 or 2 leftover
 * bytes with '=' padding.
 */
package happy.util;

import java.util.Arrays;

public class Base64Codec {
	
	/**
	 * Index order is the value each character encodes: 'A' is 0, 'a' is 26, '0' is 52, '+' is 62
	 * and '/' is 63. encode indexes this array directly with a 6-bit group.
	 */
	private static final byte[] alphabet = { (byte) 'A', (byte) 'B',
			(byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G',
			(byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L',
			(byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q',
			(byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V',
			(byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a',
			(byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f',
			(byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k',
			(byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p',
			(byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u',
			(byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z',
			(byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4',
			(byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9',
			(byte) '+', (byte) '/' };
	/**
	 * Reverse lookup indexed by ASCII code. The 128 entries cover every char that
	 * filterBase64Chars lets through. '=' stays -1 here because it is not in the alphabet.
	 */
	private static final byte[] decodeTable = new byte[128];

	static {
		// characters outside the alphabet are marked invalid
		Arrays.fill(decodeTable, (byte) -1);
		for (int i = 0; i < alphabet.length; i++) {
			decodeTable[alphabet[i]] = (byte) i;
		}
	}

	public static byte[] decode(String s) {
		byte[] bytes;
		s = filterBase64Chars(s);

		// Output size follows the padding: two '=' leave one byte in the last quad, one '=' leaves
		// two, and none leaves three. For "TWE=" (length 4, one '=') this gives (1-1)*3+2 = 2
		// bytes.
		if (s.length() > 2 && s.charAt(s.length() - 2) == '=') {
			bytes = new byte[((s.length() / 4) - 1) * 3 + 1];
		} else if (s.length() > 1 && s.charAt(s.length() - 1) == '=') {
			bytes = new byte[((s.length() / 4) - 1) * 3 + 2];
		} else {
			bytes = new byte[(s.length() / 4) * 3];
		}

		int i = 0;
		int index = 0;

		// Stops before the final quad, which the padding-aware branches below always decode. With
		// length 4 the loop does not run at all.
		for (; i < s.length() - 4; i += 4) {
			byte b1 = decodeTable[s.charAt(i)];
			byte b2 = decodeTable[s.charAt(i + 1)];
			byte b3 = decodeTable[s.charAt(i + 2)];
			byte b4 = decodeTable[s.charAt(i + 3)];

			// Each quad of 6-bit values packs into three bytes as 6+2 bits, 4+4 bits and 2+6 bits.
			// The casts to byte drop anything shifted above bit 7.
			bytes[index] = (byte) (((int) b1 << 2) | ((int) b2 >> 4));
			bytes[index + 1] = (byte) (((int) b2 << 4) | ((int) b3 >> 2));
			bytes[index + 2] = (byte) (((int) b3 << 6) | b4);

			index += 3;
		}

		if (s.length() > 2 && s.charAt(s.length() - 2) == '=') {
			byte b1 = decodeTable[s.charAt(s.length() - 4)];
			byte b2 = decodeTable[s.charAt(s.length() - 3)];

			bytes[bytes.length - 1] = (byte) (((int) b1 << 2) | ((int) b2 >> 4));
		} else if (s.length() > 1 && s.charAt(s.length() - 1) == '=') {
			byte b1 = decodeTable[s.charAt(s.length() - 4)];
			byte b2 = decodeTable[s.charAt(s.length() - 3)];
			byte b3 = decodeTable[s.charAt(s.length() - 2)];

			// For "TWE=": T=19, W=22, E=4, so 19<<2|22>>4 = 77 ('M'), and 22<<4|4>>2 = 353, which
			// truncates to 97 ('a').
			bytes[bytes.length - 2] = (byte) (((int) b1 << 2) | ((int) b2 >> 4));
			bytes[bytes.length - 1] = (byte) (((int) b2 << 4) | ((int) b3 >> 2));
		} else if (s.length() > 0) {
			byte b1 = decodeTable[s.charAt(s.length() - 4)];
			byte b2 = decodeTable[s.charAt(s.length() - 3)];
			byte b3 = decodeTable[s.charAt(s.length() - 2)];
			byte b4 = decodeTable[s.charAt(s.length() - 1)];

			bytes[bytes.length - 3] = (byte) (((int) b1 << 2) | ((int) b2 >> 4));
			bytes[bytes.length - 2] = (byte) (((int) b2 << 4) | ((int) b3 >> 2));
			bytes[bytes.length - 1] = (byte) (((int) b3 << 6) | b4);
		}

		return bytes;
	}

	public static byte[] encode(byte[] bytes) {
		byte[] encodedBytes;

		// The bytes left after the last full triple decide the padding: 1 leftover gives "xx=="
		// and 2 give "xxx=". For 5 input bytes, modulus is 2, the output is 4*(1+1) = 8 chars, and
		// the loop covers the first 3 bytes.
		int modulus = bytes.length % 3;
		if (modulus == 0) {
			encodedBytes = new byte[(4 * bytes.length) / 3];
		} else {
			encodedBytes = new byte[4 * ((bytes.length / 3) + 1)];
		}

		int dataLength = (bytes.length - modulus);
		int a1;
		int a2;
		int a3;
		for (int i = 0, j = 0; i < dataLength; i += 3, j += 4) {
			// Masking with 0xff turns the signed byte into 0..255, so the right shifts bring in no
			// sign bits.
			a1 = bytes[i] & 0xff;
			a2 = bytes[i + 1] & 0xff;
			a3 = bytes[i + 2] & 0xff;

			encodedBytes[j] = alphabet[(a1 >>> 2) & 0x3f];
			encodedBytes[j + 1] = alphabet[((a1 << 4) | (a2 >>> 4)) & 0x3f];
			encodedBytes[j + 2] = alphabet[((a2 << 2) | (a3 >>> 6)) & 0x3f];
			encodedBytes[j + 3] = alphabet[a3 & 0x3f];
		}

		int b1;
		int b2;
		int b3;
		switch (modulus) {
		case 1:
			b1 = bytes[bytes.length - 1] & 0xff;
			encodedBytes[encodedBytes.length - 4] = alphabet[(b1 >> 2) & 0x3f];
			encodedBytes[encodedBytes.length - 3] = alphabet[(b1 << 4) & 0x3f];
			encodedBytes[encodedBytes.length - 2] = (byte) '=';
			encodedBytes[encodedBytes.length - 1] = (byte) '=';
			break;

		case 2:
			b1 = bytes[bytes.length - 2] & 0xff;
			b2 = bytes[bytes.length - 1] & 0xff;
			encodedBytes[encodedBytes.length - 4] = alphabet[(b1 >> 2) & 0x3f];
			encodedBytes[encodedBytes.length - 3] = alphabet[((b1 << 4) | (b2 >> 4)) & 0x3f];
			encodedBytes[encodedBytes.length - 2] = alphabet[(b2 << 2) & 0x3f];
			encodedBytes[encodedBytes.length - 1] = (byte) '=';
			break;
		}

		return encodedBytes;
	}

	private static String filterBase64Chars(String input) {
		StringBuffer filtered = new StringBuffer();

		// Drops spaces, line breaks and anything else outside the alphabet and '=' before decode
		// computes its sizes. The < 128 check keeps the cast to byte from wrapping a wider char
		// onto an ASCII code.
		for (int i = 0, n = input.length(); i < n; i++) {
			if (input.charAt(i) < 128 && isBase64Char((byte) input.charAt(i))) {
				filtered.append(input.charAt(i));
			}
		}
		return filtered.toString();
	}

	private static boolean isBase64Char(byte input) {
		if (input == '=') {
			return true;
		} else if (input < 0 || input >= 128) {
			return false;
		} else {
			return decodeTable[input] != -1;
		}
	}

}
