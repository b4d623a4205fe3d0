/*
 * Parses Android's serialized nine-patch chunk, read in native byte order, into stretch divisions,
 * region colors and padding. decode checks the leading flag byte, reads the three counts, skips
 * header fields, reads padding in left, right, top, bottom order, then fills each array with
 * readInts.
 */
package happy.util;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Object representation of a 9-patch chunk structure.
 */
public class NinePatchChunk {

	public int[] xDivs;
	public int[] yDivs;
	public int[] colors;

	public final Rect padding;

	public NinePatchChunk() {
		padding = new Rect();
	}

	private static void checkDivision(int div) {
		// Divisions come in start/end pairs, so a count of 2 passes while 0 or 3 throws.
		if (div == 0 || ((div & 0x01) != 0)) { // must be non-zero and even
			throw new RuntimeException("invalid nine-patch: " + div);
		}
	}

	public static NinePatchChunk decode(byte[] chunk) {
		ByteBuffer buffer = ByteBuffer.wrap(chunk).order(
				ByteOrder.nativeOrder());
		byte wasSerialized = buffer.get();
		// A zero first byte means the chunk is not serialized, and the method returns null.
		if (wasSerialized == 0) {
			return null;
		}

		NinePatchChunk data = new NinePatchChunk();
		// The counts are signed bytes, so a count above 127 reads as negative and the array
		// allocation throws.
		data.xDivs = new int[buffer.get()];
		data.yDivs = new int[buffer.get()];
		data.colors = new int[buffer.get()];

		checkDivision(data.xDivs.length);
		checkDivision(data.yDivs.length);

		// skip 8 bytes
		buffer.getInt();
		buffer.getInt();

		data.padding.left = buffer.getInt();
		data.padding.right = buffer.getInt();
		data.padding.top = buffer.getInt();
		data.padding.bottom = buffer.getInt();

		// skip 4 bytes
		buffer.getInt();
		readInts(data.xDivs, buffer);
		readInts(data.yDivs, buffer);
		readInts(data.colors, buffer);

		return data;
	}

	private static void readInts(int[] data, ByteBuffer buffer) {
		int n = data.length;
		for (int i = 0; i < n; i++) {
			data[i] = buffer.getInt();
		}
	}

}
