/*
 * Compresses and decompresses whole byte arrays in memory with zlib streams. Both methods return
 * null instead of throwing on IO failure, and inflate does the same on OutOfMemoryError.
 */
package happy.util;

import happy.jcraft.jzlib.ZlibInputStream;
import happy.jcraft.jzlib.ZlibOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 类说明：Zlib压缩工具类
 */
public class ZlibUtils {
    /**
	 * Zlib解压
	 * 
	 * @param compdata
	 *            压缩的字节数组
	 * @return 解压后的字节数组
	 */
	public static byte[] inflate(byte[] compdata) {
		byte[] newData = null;
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(compdata);
			ZlibInputStream dataInput = new ZlibInputStream(in);
			byte[] buff = new byte[1024];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int readed;
			// Reads the inflated output in 1024-byte chunks until the stream returns -1.
			while ((readed = dataInput.read(buff, 0, buff.length)) != -1) {
				out.write(buff, 0, readed);
			}
			// The result is taken before the streams are closed, and an earlier failure leaves it
			// null.
			newData = out.toByteArray();
			out.flush();
			out.close();
			dataInput.close();
			in.close();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return newData;
	}
	/**
	 * Zlib压缩
	 * 
	 * @param originalData
	 *            原始字节数组
	 * @return 压缩后的字节数组
	 */
	public static byte[] deflate(byte[] originalData) {
		byte[] newData = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// 9：最高压缩级别
			ZlibOutputStream out = new ZlibOutputStream(bos, 9);
			DataOutputStream dos = new DataOutputStream(out);
			dos.write(originalData);
			dos.flush();
			// Closing the zlib stream writes the end of the compressed data, so toByteArray must
			// come after it or the output would be incomplete.
			out.close();
			newData = bos.toByteArray();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return newData;
	}
}
