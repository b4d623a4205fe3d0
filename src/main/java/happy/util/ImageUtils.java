/*
 * Resolves image Uris to file paths, decodes and saves bitmaps, and keeps an image folder from
 * filling storage. getPathFromUri hands off to resolveDocumentPath, which picks a lookup by Uri
 * kind and authority and reads the data column through queryDataColumn. When external storage is
 * mounted, saveBitmap first trims the target file's folder through trimCacheDir, which deletes the
 * oldest files once the folder exceeds 8 MB or free space drops under 10 MB. It then skips the
 * write if under 10 MB remain.
 */
package happy.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import happy.application.AppStatus;
import happy.exception.ImagePathException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 对图片的各种操作
 *
 */
public class ImageUtils {

    /**
     * 获取外部存储空间的剩余可用大小
     * @return 返回大小，单位为MB
     */
    public static int getAvailableSpaceMb() {
        File externalStorageFile = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(externalStorageFile.getPath());
        // Both factors are widened to double before multiplying so a large volume cannot overflow
        // int, e.g. 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes.
        double availableBytes = (double) stat.getAvailableBlocks() * (double) stat.getBlockSize();
        // Dividing by 1,048,576 and casting truncates: 4,096,000,000 bytes is 3906.25 MB, returned
        // as 3906.
        return (int)(availableBytes / (1024.0 * 1024.0));
    }

    /**
     * 从硬盘文件中解析图片到内存中
     * @param imageFile 图片在硬盘上的文件路径
     * @return 返回解析好的位图，内存不足时返回null
     */
    public static Bitmap decodeBitmapFile(String imageFile){
        Bitmap bitmap = null;
        try {
            //超过堆的剩余内存时, 出现OutOfMemory异常
            bitmap = BitmapFactory.decodeFile(imageFile);
        } catch (OutOfMemoryError e) {
            // After the failed allocation bitmap stays null, so the caller sees null just as for a
            // file decodeFile cannot decode.
            System.gc();
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 从数据库中获取指定Uri的图片文件路径
     * @param context Context环境对象
     * @param uri 图片的Uri，通常为Content Uri
     * @param selection 查询条件
     * @param selectionArgs 查询条件参数
     * @return 返回图片的实际路径
     */
    private static String queryDataColumn(Context context, Uri uri, String selection,
                                 String[] selectionArgs) {

        Cursor cursor = null;
        // Only the _data column is projected and only the first row is read, so a query matching
        // several rows yields the first row's path.
        String column = MediaStore.Images.Media.DATA;
        String[] projection = { column };

        try {
            //表内查询，得到查询结果储存在cursor中
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                //获取_data字段的地址
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
        } finally {
            // The finally block runs even after the return inside try, so the cursor is closed on
            // every path.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the cursor is null or empty, or after any swallowed exception such as a
        // missing column from getColumnIndexOrThrow.
        return null;
    }

    /**
     * 根据图片的Uri解析出实际的文件路径字符串
     * @param context Context环境对象
     * @param uri 图片的Uri，可以是Content Uri或者文件Uri
     * @return 返回实际的文件路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        return resolveDocumentPath(context, uri);
    }

    //Document类型的Uri通过DocumentsContract来解析
    @SuppressLint("NewApi")
    private static String resolveDocumentPath(Context context, Uri contentUri){
        String filePath = null;
        // Document Uris are checked first because their ids must be decoded before a table lookup;
        // plain content and file Uris are handled below.
        if (DocumentsContract.isDocumentUri(context, contentUri)) {
            String docuId = DocumentsContract.getDocumentId(contentUri);
            if (isMediaDocument(contentUri)) {
                // 获取传入的路径的document
                String id = docuId.split(":")[1];
                // A media document id has the form type:number, e.g. image:42, so the part after
                // the colon, 42, is matched against the images table _ID.
                String[] idArrays = { id };
                String selection = MediaStore.Images.Media._ID + "=?";
                // 根据查询条件获取对应的图片路径
                filePath = queryDataColumn(context,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, idArrays);
            } else if (isDownloadsDocument(contentUri)) {
                // Download ids take three forms: raw: plus a path, where substring(4) turns
                // raw:/sdcard/a.jpg into /sdcard/a.jpg; a bare number appended to the public
                // downloads Uri; or anything else.
                if (docuId.startsWith("raw:")) {
                    // A raw id is the file's own path.
                    filePath = docuId.substring(4);
                } else if (TextUtils.isDigitsOnly(docuId)) {
                    //得到下载文件对应的Uri
                    Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docuId));
                    //在ContentResolver中内容提供者中，获取相应的数据
                    filePath = queryDataColumn(context, downloadUri, null, null);
                } else {
                    // Other ids (such as msf:) name no download row: the document itself is asked.
                    filePath = queryDataColumn(context, contentUri, null, null);
                }
            }
        } else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
            // 如果是content类型的Uri
            filePath = queryDataColumn(context, contentUri, null, null);
        } else if ("file".equals(contentUri.getScheme())) {
            // 如果是file类型的Uri,直接获取图片对应的路径
            filePath = contentUri.getPath();
        }
        // Stays null for document Uris of other authorities and for schemes other than content and
        // file; the content check ignores case, the file check does not.
        return filePath;
    }

    /**
     * 获取保存icon的存储文件夹
     *
     * @param directory 不能为空的参数
     * @param uid       不能为空的参数
     * @return 存储文件夹绝对路径
     * @throws happy.exception.ImagePathException 图片路径参数出错异常
     */
    public static String getIconDirectory(String directory, String uid) throws ImagePathException {
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is the fallback.
        File baseDir = AppStatus.instance.getExternalFilesDir(null);
        if (baseDir == null) {
            baseDir = AppStatus.instance.getFilesDir();
        }
        // Whitespace-only values count as empty and throw; a null argument throws
        // NullPointerException from trim here instead.
        if (directory.trim().equals("") || uid.trim().equals("")) {
            throw new ImagePathException("初始化图片的保存文件路径传入的参数有误");
        }
        File iconDir = new File(baseDir, "icon");
        //判断文件夹是否存在，如果不存在，创建文件夹
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }
        //获取文件夹绝对路径
        return iconDir.getAbsolutePath();
    }

    /**
     * 判断对应Uri的图片文件是否属于下载目录文件
     * @param uri 图片的Uri,可以为Content Uri
     * @return 是否
     */
    private static boolean isDownloadsDocument(Uri uri) {
        // A Uri with no authority gives null, and the constant-first equals then returns false
        // instead of throwing.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * 判断对应Uri的图片文件是否属于媒体文件
     * @param uri 图片的Uri
     * @return 是否
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }


    /**
     * 保存位图到指定的文件路径中，同时执行缓存清空策略，释放空间
     * @param bitmap 位图
     * @param filepath 文件路径
     */
    public static void saveBitmap(Bitmap bitmap, String filepath) {
        if (bitmap == null || filepath == null) {
            return;
        }

        try {
            // Trimming and the free-space check run only when external storage is mounted;
            // otherwise the file is written without either.
            boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (exist) {
                //执行空间清理策略
                ImageUtils imageUtils = new ImageUtils();
                // trimCacheDir is an instance method, so a throwaway instance is made; it trims
                // the target file's parent, so other files there may be deleted first.
                imageUtils.trimCacheDir(new File(filepath).getParent());

                // Checked after trimming, so space freed by deletions counts; with under 10 MB
                // free the bitmap is dropped without notice.
                if (10 > ImageUtils.getAvailableSpaceMb()) {
                    return;
                }
            }
            File file = new File(filepath);
            try {
                FileOutputStream out = new FileOutputStream(file);
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                    out.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Also catches a NullPointerException when filepath has no parent folder, so no
            // exception escapes this method.
            e.printStackTrace();
        }
    }

    /**
     * 清空缓存文件夹中的缓存，释放空间资源
     * @param requestPath 缓存的父目录路径
     */
    public void trimCacheDir(String requestPath) {
        String cacheDir = requestPath;
        File dir = new File(cacheDir);
        // listFiles returns null when the path is missing or not a directory, which ends the trim.
        File[] files = dir.listFiles();
        if(files == null){
            return;
        }
        int cacheSize = 0;
        for (int i = 0; i < files.length; i++) {
            cacheSize += files[i].length();
        }

        // Trims when the folder exceeds 8,388,608 bytes, or when the volume has under 10 MB free
        // even if the folder itself is small.
        if (cacheSize > 8 * 1024 * 1024 || 10 > ImageUtils.getAvailableSpaceMb()) {
            // About 40% plus one, truncated: 10 files give 5, 3 files give (int)2.2 = 2, and 1
            // file gives 1.
            int removeFactor = (int) (0.4 * files.length + 1);

            // Ascending modified time puts the oldest files first, so they are the ones deleted.
            Arrays.sort(files, new ModifiedTimeComparator());

            // The length bound matters for an empty folder, where 0 files still give removeFactor
            // 1.
            for (int i = 0; i < removeFactor && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /**
     * 文件修改日期的比较，从而执行对缓存文件删除的排序
     */
    class ModifiedTimeComparator implements Comparator<File> {
        @Override
        public int compare(File file1, File file2) {
            // Ascending by lastModified with ties as 0; a file that no longer exists reports 0 and
            // sorts first.
            if (file1.lastModified() > file2.lastModified()) {
                return 1;
            } else if (file1.lastModified() == file2.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
