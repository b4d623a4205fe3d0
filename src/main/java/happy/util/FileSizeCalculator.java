/*
 * Turns a file or directory path into readable size text. getFileSizeText either sums a directory
 * recursively or measures one file, and formatSize then scales the byte count to B, KB, MB or GB
 * with two decimals. Failures are logged and return "0B".
 */
package happy.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 类说明：获取文件大小信息
 */
public class FileSizeCalculator {
    /**
     * 格式化
     */
    private static String formatSize(long sizeByte) {
        // "#.00" always prints two decimals and drops a leading zero, so 512 bytes gives "512.00B"
        // and 0.5 KB would print as ".50".
        NumberFormat nf = new DecimalFormat("#.00");

        if (sizeByte == 0) {
            return "0B";
        } else if (sizeByte < 1024L) {
            return nf.format(((double) sizeByte)) + "B";
        } else if (sizeByte < 1024L * 1024) {
            return nf.format(((double) sizeByte) / 1024) + "KB";
        } else if (sizeByte < 1024L * 1024 * 1024) {
            return nf.format(((double) sizeByte) / (1024L * 1024)) + "MB";
        } else {
            return nf.format(((double) sizeByte) / (1024L * 1024 * 1024)) + "GB";
        }
    }

    /**
     * 获取文件大小
     *
     * @param filePath
     *            文件路径
     */
    public static String getFileSizeText(String filePath) {
        long sizeByte = 0L;

        try {
            File file = new File(filePath);
            if (file.isDirectory()) {
                // 文件夹
                sizeByte = getDirectoryLength(file);
            } else {
                // 文件
                sizeByte = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
            // Any failure while measuring, including one deep in a directory walk, gives "0B" for
            // the whole path.
            return "0B";
        }

        return formatSize(sizeByte);
    }

    /**
     * 取得文件的长度，单位是byte
     */
    private static long getFileLength(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                // available() returns an int, so the length of a single file cannot exceed
                // Integer.MAX_VALUE here.
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            // A missing path is created as an empty file and counted as 0 bytes.
            f.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 取得文件夹的长度，单位是byte
     */
    private static long getDirectoryLength(File dir) throws Exception {
        long dirLen = 0l;
        // listFiles() returns null for a directory that cannot be listed, and the resulting
        // exception reaches getFileSizeText, which returns "0B".
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                dirLen += getDirectoryLength(files[i]);
            } else {
                dirLen += getFileLength(files[i]);
            }
        }
        return dirLen;
    }
}
