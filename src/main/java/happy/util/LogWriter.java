/*
 * Copies the device's logcat output and a device and user summary into files under the app's files
 * directory, with every byte XOR'd with 125. It also uploads earlier log files and can delete them
 * all. startWriting runs on one background thread: it first calls cleanLogs(false) on older
 * sessions. Then, while AppStatus.logActive stays true, it creates a new session directory in
 * currentLogDir, writes the info file and streams logcat into files of about 5 MB each. Clearing
 * AppStatus.logActive, or any write error, ends every loop.
 */
package happy.util;

import android.os.Build;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;

import happy.application.AppStatus;
import happy.entity.UserInformation;
import happy.util.prefs.UserPrefs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 将 logcat 与设备信息写入日志文件，并上传日志目录中的旧日志
 */
public class LogWriter {
    /**
     * Tag passed to every Logger call in this class.
     */
    private final String tag = LogWriter.class.getSimpleName();

    private ExecutorService executor;
	private final String logDirSuffix = "/live/.log/";

	private String logDir = null;
	private final String logFileSuffix = ".log";
	
	/**
	 * Path of the current session directory, set by the startWriting loop; writeDeviceInfo and
	 * writeLogStream build their file paths from it, so it must be set before they run.
	 */
	private String currentLogDir = null;
	
	/**
	 * Assigns logDir itself as well as returning it, so callers may ignore the return value.
	 */
	private String ensureLogDir(){
		logDir = AppStatus.instance.getFilesDir() + logDirSuffix;

		File dir = new File(logDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return logDir;
	}

	/**
	 * The instance is created when the class loads, and this constructor reads
	 * AppStatus.instance.getFilesDir(), so AppStatus.instance must be set before LogWriter is
	 * first used.
	 */
	private LogWriter() {
		logDir = ensureLogDir();
	}

	/**
	 * 获取日志写入实例
	 * 
	 * @return
	 */
	public static LogWriter getInstance() {
		return instance;
	}

	private static final LogWriter instance = new LogWriter();

	private String logFileName = null;

	/**
	 * 将日志流输出到文件，日志任务未被取消且日志文件超过5M时，在同一目录下新生成一个文件继续写入
	 * 
	 * @param in
	 * @throws IOException
	 */
	private void writeLogStream(InputStream in) throws IOException {
		Logger.debug("logcat fileName:" + logFileName);
		// Each call, including each rollover, names its file from the user index and the current
		// time, as log-<index>-yyyyMMdd-HHmmss.log.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss",
				Locale.CHINA);
		String datetime = format.format(new Date());
		
		if (!TextUtils.isEmpty(datetime)){
			logFileName = "log-"+UserPrefs.getIndex()+"-"+datetime + logFileSuffix;
		}
		File log = new File(currentLogDir + logFileName);
		if (!log.exists()) {
			log.createNewFile();
		}

		// This stream does not append, so an existing file with the same name is overwritten.
		FileOutputStream fos = new FileOutputStream(log);
		boolean overSize = false;
		try {
			// Reads one byte at a time and stops at end of stream, when logActive is cleared or
			// once the file passes 5 * 1024 * 1024 = 5,242,880 bytes.
			while (AppStatus.logActive && (overSize == false)) {
				try {
					int buffer = in.read();
					if (buffer == -1) {
						break;
					}

					// 加密写文件
					buffer = (buffer ^ 125);

					fos.write(buffer);
					if (log.length() > 1024 * 1024 * 5) {
						overSize = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Clearing the shared flag on any error also ends the session loop in
					// startWriting.
					AppStatus.logActive = false;
					break;
				}
			}
		} finally {
			fos.close();
		}

		Logger.verbose("LogCat", "LOGCAT = ok");
		// Rollover continues reading the same stream into a new file through a recursive call,
		// adding one stack frame per 5 MB file.
		if (AppStatus.logActive && overSize) {
			writeLogStream(in);
		}
	}

	/**
	 * 将日志文件上传,上传成功后删除
	 * @param file
	 */
	private void uploadLogFile(final File file) {
		// Sends the file as the multipart field "log" through HttpUtils2.postAsync, using the
		// LiveKeyManager key. The file is deleted only when the server replies with JSON code 1,
		// so failed uploads stay on disk for a later cleanLogs.
		Logger.info(tag, "上传日志文件 filename =>" + file.getName());

		RequestParams params = new RequestParams();
		try {
			params.put("log",
					file, "multipart/form-data");
			Logger.error(tag, "file path : "
					+ file.getAbsolutePath());
		} catch (FileNotFoundException e) {
			// A missing file is only printed, and the request is still sent.
			e.printStackTrace();
		}

		String key = LiveKeyManager.buildLiveKey();
		String uploadFileUrl = UrlBuilder2.uploadFileUrl();
		Logger.error(tag,
				"uploadUrl : " + uploadFileUrl);

		HttpUtils2.postAsync(
				uploadFileUrl,
				key, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(
							int statusCode,
							org.apache.http.Header[] headers,
							byte[] responseBody,
							java.lang.Throwable error) {
						Logger.error(tag,
								"======Throwable======" + error);
						if (headers != null) {
							for (org.apache.http.Header header : headers) {
								Logger.error(tag,
										header.getName()
												+ " / "
												+ header.getValue());
							}
						}
						Logger.error(tag,
								"upload err : "
										+ error.toString()
										+ " arg0 : "
										+ statusCode);
						
					}

					@Override
					public void onSuccess(
							int statusCode,
							org.apache.http.Header[] headers,
							byte[] responseBody) {
						try {
							String str = new String(
									responseBody, "utf-8");
							Logger.info(
									"上传日志文件成功："
											+ str);
							JSONObject obj = new JSONObject(
									str);
							int code = obj.getInt("code");
							// Any other code, or a reply that is not JSON, keeps the file.
							if (code == 1) {
								file.delete();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void writeLogcat() {
		Logger.info("writeLogcat");
		java.lang.Process process = null;
		try {
			// writeLogStream blocks until the logcat stream ends, logging stops or an error
			// occurs; the finally block then closes the stream and destroys the process.
			process = Runtime.getRuntime().exec(
					"logcat -v time");
			InputStream stream = process.getInputStream();
			writeLogStream(stream);
			stream.close();
		} catch (IOException e) {
			Logger.logException(e);
		} finally {
			if (process != null) {
				try {
					process.getInputStream().close();
				} catch (IOException e) {
					Logger.logException(e);
				}
				process.destroy();
			}
		}

	}

	/**
	 * 收集设备信息
	 * 
	 */
	private void writeDeviceInfo() {
		// Collects version data, user data when a user id above 0 is present, and every declared
		// field of Build, read by reflection into Properties.
		Logger.verbose("writeMyInfoLog");

		try {
			StringBuffer contents = new StringBuffer();
			// 版本信息
			contents.append("# 版本信息 #\n");
			contents.append("versionName = " + AppStatus.versionName);
			contents.append(", versionCode = " + AppStatus.versionCode);
			String logNameSuffix = null;

			// 用户信息
			if (UserInformation.getInstance().getUserId() > 0) {
				contents.append("\n# 用户信息 #\n");
				contents.append("mine = "
						+ UserInformation.getInstance().toString());
				logNameSuffix = UserPrefs.getIndex();
			}
			
			// The file suffix is the user index when a user is logged in and that index is not
			// empty; otherwise it is "time-HHmmss".
			if (TextUtils.isEmpty(logNameSuffix)){
				logNameSuffix = "time-"+(new SimpleDateFormat("HHmmss")).format(new Date(System
						.currentTimeMillis()));
			}
			
			// 手机信息
			Field fArray[] = Build.class.getDeclaredFields();
			contents.append("\n# 手机信息 #\n");
			Properties bProp = new Properties();
			for (Field field : fArray) {
				try {
					field.setAccessible(true);
					// Each field is read on its own, so one failure is logged and skipped without
					// losing the rest.
					bProp.put(field.getName(), "" + field.get(null));
				} catch (Exception e) {
					Logger.error("Error while collect device info---" + e);
				}
			}
			contents.append("phone = " + bProp.toString());

			// Nothing is written before startWriting has set a session directory, and an existing
			// info file is overwritten.
			if (currentLogDir != null) {
				try {

					String fileName = currentLogDir + "info-"+logNameSuffix+".log";
					File file = new File(fileName);
					if (!file.exists()) {
						file.createNewFile();
					}

					if (file.exists() && !TextUtils.isEmpty(contents)) {
						ByteArrayInputStream bais = new ByteArrayInputStream(
								contents.toString().getBytes());
						FileOutputStream fos = new FileOutputStream(file);

						int buffer;
						while ((buffer = bais.read()) != -1) {
							// Uses the same XOR with 125 as the logcat files; XOR undoes itself,
							// so a reader restores the text by XOR'ing each byte with 125 again.
							buffer = (buffer ^ 125);
							fos.write(buffer);
						}

						bais.close();
						fos.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Logger.error("Error while collect error info---" + e);
		}

	}

	/**
	 * uploads old log files, or deletes them all when removeAll is set
	 */
	public void cleanLogs(boolean removeAll) {
		// logDir is recomputed when unset.
		if(logDir == null){
			ensureLogDir();
		}
		final File logFolder = new File(logDir);
		if (logFolder.exists() && logFolder.isDirectory()) {
			File files[] = logFolder.listFiles();
			if(files!=null&&files.length>0){
				try{
					// Each entry is expected to be a session directory. An entry with no files, or
					// one that is not a directory (listFiles returns null), is deleted.
					for(File dir:files){
						Logger.info(tag, "日志目录 dir=>" + dir.getName());
						
						File[] subFiles = dir.listFiles();
						
						if(subFiles!=null&&subFiles.length>0){
							Logger.info(tag, "日志目录 subFiles.length=>" + subFiles.length);
							for (File file : subFiles) {
								// Files are uploaded only while logging is active; with logging
								// off and removeAll false, nothing happens. Uploads are
								// asynchronous, so emptied directories are removed on a later
								// call. startWriting calls this before creating its new session
								// directory, so the live session is never uploaded.
								if(AppStatus.logActive && !removeAll){
									uploadLogFile(file);
								}else if(removeAll){
									//删除所有日志文件
									file.delete();
								}
							}
							if(removeAll){
								//删除所有日志文件
								dir.delete();
							}
						}else{
							dir.delete();
						}
					}
				}catch(Exception e){
					Logger.logException(e);
				}
			}
			
		}
	}

	/**
	 * starts to write log file
	 */
	public void startWriting() {
		// Each call creates a new single-thread executor in the shared field, and the task shuts
		// it down and clears the field when its loop ends.
		executor = Executors.newSingleThreadExecutor();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// 上传旧日志
				cleanLogs(false);

				// 逻辑｛创建目录，写入设备信息，写入日志文件｝
				while (AppStatus.logActive) {
					// create log dir
					currentLogDir = logDir + System.currentTimeMillis() + "/";
					// The session directory is named after the current time in milliseconds, as
					// logDir + "<millis>/". When writeLogcat returns while logging is still
					// active, the loop starts another session.
					File dir = new File(currentLogDir);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					Logger.debug("writeMyLog directory:" + currentLogDir);

					// info log
					writeDeviceInfo();
					// Logcat log
					writeLogcat();
				}

				executor.shutdown();
				executor = null;
			}
		});
	}

	
}
