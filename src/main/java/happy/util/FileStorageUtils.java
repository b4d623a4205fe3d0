/*
 * Static helpers for file sizes, URL file names and whole-file text in app-private storage.
 * getFileSize sums bytes, recursing through directories, and convertFileSize scales the total to
 * the requested unit code, rounded to two decimals. readInternalFile and writeInternalFile handle
 * one whole file at a time by name. They report IO failures to CrashReport instead of throwing.
 */
package happy.util;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileStorageUtils {
    /**
     * The private constructor keeps the class static-only.
     */
    private FileStorageUtils() {
    }

    /**
     * 将fileSize 从byte转换为B/KB/MB/GB
     *
     * @param fileSize 文件大小
     * @param sizeUnit 大小单位
     */
    private static double convertFileSize(long fileSize, int sizeUnit) {
        // 格式化小数，固定使用英文符号以便 Double.valueOf 能解析
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Unit codes are 1 = B, 2 = KB, 3 = MB and 4 = GB, and any other code returns 0.0.
        // Example: 1572864 bytes with unit 3 gives 1572864 / 1048576 = 1.5.
        double ret = 0.0;
        // Formatting to "#.00" and parsing back rounds to two decimals using DecimalFormat's
        // default half-even rounding.
        switch (sizeUnit) {
            case 1:
                ret = Double.valueOf(df.format((double) fileSize)).doubleValue();
                break;
            case 2:
                ret = Double.valueOf(df.format((double) fileSize / 1024)).doubleValue();
                break;
            case 3:
                ret = Double.valueOf(df.format((double) fileSize / 1048576)).doubleValue();
                break;
            case 4:
                ret = Double.valueOf(df.format((double) fileSize / 1073741824)).doubleValue();
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * 获取文件大小
     *
     * @param filePath 文件路径
     * @param sizeUnit 要转换的单位（1:B, 2:KB, 3:MB, 4:GB）
     * @return double 文件大小
     */
    public static double getFileSize(String filePath, int sizeUnit) {
        File file = new File(filePath);

        long fileSize = 0;
        try {
            if (file.isDirectory()) {
                // 文件夹
                fileSize = getDirectoryLength(file);
            } else {
                // 文件
                fileSize = getFileLength(file);
            }
        } catch (Exception e) {
            // After a failure fileSize stays 0, so the caller gets 0.0 in any unit.
            e.printStackTrace();
        }
        return convertFileSize(fileSize, sizeUnit);
    }

    /**
     * 取得文件的长度，单位是byte
     */
    private static long getFileLength(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            try {
                // The size comes from available() as an int, so it is limited to Integer.MAX_VALUE
                // per file.
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            // A missing file is created empty and counts as 0 bytes.
            f.createNewFile();
        }
        return size;
    }

    /**
     * 取得文件夹的长度，单位是byte
     */
    private static long getDirectoryLength(File dir) throws Exception {
        long dirLen = 0l;
        // If listFiles() returns null the loop throws, and getFileSize turns that into 0.0.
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

    public static String getFileNameFromUrl(String url, String defaultName) {
        if (url == null || url.isEmpty()) {
            return defaultName;
        }
        try {
            String path = url.split("[?#]")[0];
            return path.substring(path.lastIndexOf('/') + 1);
        } catch (Exception err) {
            return defaultName;
        }
    }

    /**
     * 读取内部文件存储的内容
     *
     * @param context Context
     * @param key     文件名
     */
    public static String readInternalFile(Context context, String key) {
        // The result stays "" when the file does not exist or reading fails.
        String values = "";

        try {
            FileInputStream inputStream = context.openFileInput(key);

            try {
                // The whole file is read into one buffer sized by available() and decoded as
                // UTF-8.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                values = new String(buffer, "UTF-8");
            } finally {
                inputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        } catch (IOException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

        return values;
    }

    /**
     * 将内容写到内部文件存储
     *
     * @param context Context
     * @param key     文件名
     * @param values  要写入的内容
     */
    public static void writeInternalFile(Context context, String key, String values) {
        try {
            FileOutputStream outputStream;

            // MODE_PRIVATE replaces any earlier content under the same name.
            outputStream = context.openFileOutput(key, Context.MODE_PRIVATE);
            try {
                // getBytes() uses the platform default charset, which is UTF-8 on Android and so
                // matches the decoding in readInternalFile.
                outputStream.write(values.getBytes());
            } finally {
                outputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        } catch (IOException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

}
