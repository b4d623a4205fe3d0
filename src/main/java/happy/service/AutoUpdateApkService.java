/*
 * Downloads an APK from the URL in the intent's "url" extra, writes it to live.apk in a download
 * directory, and hands it to the system installer only if its signing certificates equal those of
 * the running app. onHandleIntent runs on the IntentService worker thread, creates the directory
 * and calls downloadApk. Because the client is a SyncHttpClient, the request and its onSuccess or
 * onFailure callback run on that same thread before onHandleIntent returns. The success path
 * writes the bytes, then installApk checks them through hasMatchingSignature and starts the
 * installer activity.
 */
package happy.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

import happy.application.AppStatus;
import happy.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.apache.http.Header;

public class AutoUpdateApkService extends IntentService {
    private static final String TAG = AutoUpdateApkService.class.getSimpleName();
    //下载目录: from Android 7 the installer reads the file through the FileProvider, so it stays
    // in the app's own storage, where no other app can swap it after the signature check.
    private static final String downloadDir = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            ? AppStatus.instance.getCacheDir() : Environment.getExternalStorageDirectory()) + "/live/download/";
    /**
     * SyncHttpClient blocks the calling thread until the response handler has run, so download and
     * install both finish inside onHandleIntent.
     */
    AsyncHttpClient httpClient = new SyncHttpClient();

    public AutoUpdateApkService() {
        super(TAG);

    }

    /*
     * 下载apk
     */
    private void downloadApk(final String url) {
        RequestParams params = new RequestParams();
        httpClient.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                // A failed request is only logged: no file is written and no install is started.
                Logger.error(TAG, "download onFailure statusCode = " + statusCode + ", error = " + error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                InputStream inputStream = null;
                OutputStream outputStream = null;
                //在指定目录创建文件
                File outFile = new File(downloadDir, "live.apk");
                Logger.info(TAG,"download onSuccess = " + outFile.getPath());
                try {
                    //如果文件存在，则删除
                    if (outFile.exists() && outFile.length() > 0) {
                        outFile.delete();
                    }

                    //使用输入输出流实现下载
                    try {
                        // The whole response body is already in memory as binaryData; this loop
                        // copies it to the file in 4096-byte chunks.
                        byte[] buffer = new byte[4096];
                        inputStream = new ByteArrayInputStream(binaryData);
                        outputStream = new FileOutputStream(outFile);
                        int nCount = 0;
                        while ((nCount = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, nCount);
                        }
                        outputStream.flush();
                        // Reached only after every write succeeded; on an IOException the partly
                        // written file is deleted instead and no install happens.
                        installApk(AppStatus.instance, outFile.getPath());
                    } catch (IOException e) {
                        Logger.error(TAG, "download write failed = " + outFile.getPath() + ", error = " + e);
                        outFile.delete();
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                } catch (IOException e) {
                    Logger.error(TAG, "download close failed = " + outFile.getPath() + ", error = " + e);
                }
            }
        });
    }

    /*
     * 安装apk
     */
    private void installApk(Context context, String filePath) {
        Logger.info(TAG, "installApk = " + filePath);
        File file = new File(filePath);
        // The check runs before any intent is built; an APK whose certificates differ from the
        // installed app's is deleted and never offered to the installer.
        if (!hasMatchingSignature(context, filePath)) {
            Logger.error(TAG, "installApk signature mismatch = " + filePath);
            file.delete();
            return;
        }
        // 核心是下面几句代码
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from a service context rather than
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Uri contentUri = FileProvider.getUriForFile(AutoUpdateApkService.this, AppStatus.packageName + ".fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }

    /**
     * True only when the archive parses, carries at least one signature, and its signature array
     * equals the installed one element by element in the same order; a null array or
     * NameNotFoundException gives false.
     */
    private boolean hasMatchingSignature(Context context, String filePath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String url = intent.getStringExtra("url");

        Logger.info(TAG, "url = " + url);
        if (!TextUtils.isEmpty(url)) {
            // FileOutputStream does not create parent folders, so the directory tree is made
            // before the download writes into it.
            File downFile = new File(downloadDir);
            if (!downFile.exists()) {
                downFile.mkdirs();
            }
            //在子线程里执行耗时操作
            downloadApk(url);
        }
    }
}
