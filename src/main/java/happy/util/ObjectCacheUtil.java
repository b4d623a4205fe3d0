/*
 * Stores and loads Java-serialized objects as files in an app-private "local_cache" directory. The
 * helpers for user info, gift config and the gift map build file names from a base name, a test
 * suffix when AppStatus.crashReportDebug is set, and AppStatus.versionCode. Files written under
 * one version code are therefore not found under another. Read and write failures are printed and
 * swallowed, so callers see null or nothing happening.
 */
package happy.util;

import android.content.Context;

import happy.application.AppStatus;
import happy.entity.GiftItemEntity;
import happy.entity.UserInformation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

public class ObjectCacheUtil {

	/**
	 * Absolute path resolved on the first getCacheDir call and reused afterwards.
	 */
	private static String cacheDir;

	public static void deleteCacheFile(final Context context, final String name) {
		// Deletion runs on a new thread, so this returns before the file is gone, and a read made
		// right after may still find it.
		new Thread(){
			public void run() {
				File file = new File(getCacheDir(context), name);
				if(file.exists()){
					file.delete();
				}
			};
		}.start();
	}

	public static void deleteUserInfoCache(final Context context) {
		// This name matches the one readUserInfo and writeUserInfo build, since
		// "LiveingShowUserInfo" + "Test" is the same string.
		deleteCacheFile(context, (AppStatus.crashReportDebug ? "LiveingShowUserInfoTest" : "LiveingShowUserInfo") + AppStatus.versionCode);
	}

	public static File getCacheDir(Context context) {
		if (cacheDir == null) {
			cacheDir = context.getDir("local_cache", Context.MODE_PRIVATE)
					.getAbsolutePath();
		}
		File temp = new File(cacheDir);
		// Recreates the directory if it was removed after the path was cached.
		if (!temp.exists()) {
			temp.mkdirs();
		}
		return temp;
	}

	/**
	 * 读取缓存中的对象，文件不存在或读取失败时返回null
	 */
	public static Object readObject(Context context, String strName) {
		Object obj = null;
		FileInputStream in = null;
		ObjectInputStream ins = null;
		try {
			File f = new File(getCacheDir(context), strName);
			if (!f.exists()) {// 文件不存在，返回
				return null;
			}
			in = new FileInputStream(f);
			ins = new ObjectInputStream(in);
			obj = ins.readObject();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (ins != null) {
					ins.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return obj;
	}

	/**
	 * get the GiftConfigBean from cache
	 */
	public static Object readGiftConfig(Context context) {
		// The gift names use lowercase "test" while the user-info names use "Test". The reader and
		// writer for each kind must keep the same spelling to reach the same file.
		return readObject(context, (AppStatus.crashReportDebug ? ("GiftConfigBean" + "test") : "GiftConfigBean") + AppStatus.versionCode);
	}

	/**
	 * get a cached object by file name
	 */
	public static Object readCache(Context context, String fileName) {
		return readObject(context, fileName);
	}

	/**
	 * 获取缓存中的用户信息
	 */
	public static UserInformation readUserInfo(Context context) {
		return (UserInformation) readObject(context, (AppStatus.crashReportDebug ? ("LiveingShowUserInfo" + "Test") : "LiveingShowUserInfo") + AppStatus.versionCode);
	}

	/**
	 * 写对象到缓存
	 */
	public static void writeObject(Context context, Object object, String strName) {
		FileOutputStream out = null;
		ObjectOutputStream outs = null;
		try {
			File f = new File(getCacheDir(context), strName);
			if (!f.exists()) {
				f.createNewFile();
			}
			// FileOutputStream truncates an existing file, so each write fully replaces the
			// previously stored object.
			out = new FileOutputStream(f);
			outs = new ObjectOutputStream(out);
			outs.writeObject(object);
			outs.flush();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (outs != null) {
					outs.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * cache the GiftConfigBean
	 */
	public static void writeGiftConfig(Context context, List<GiftItemEntity> giftItems) {
		writeObject(context, giftItems, (AppStatus.crashReportDebug ? ("GiftConfigBean" + "test") : "GiftConfigBean") + AppStatus.versionCode);
	}

	/**
	 * 礼物字典
	 */
	public static void writeGiftMap(Context context, Map<Integer, String> giftItems) {
		writeObject(context, giftItems, (AppStatus.crashReportDebug ? ("GiftMap" + "test") : "GiftMap") + AppStatus.versionCode);
	}

	/**
	 * 写对象到指定名称的缓存文件
	 */
	public static void writeCache(Context context, Object giftItems, String fileName) {
		writeObject(context, giftItems, fileName);
	}

	/**
	 * 缓存用户信息
	 */
	public static void writeUserInfo(Context context) {
		UserInformation userInfo = UserInformation.getInstance();
		writeObject(context, userInfo, (AppStatus.crashReportDebug ? ("LiveingShowUserInfo" + "Test") : "LiveingShowUserInfo") + AppStatus.versionCode);
	}

}
