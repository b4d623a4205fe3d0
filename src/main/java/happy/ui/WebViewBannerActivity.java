/*
 * Hosts a web page given by the "weburl" extra, routes the page's navigations to native screens or
 * outside apps, and exposes JavaScript bridges so the page can close itself or request an image
 * upload. onCreate calls gataData, which reads the extras into flags for full screen, orientation,
 * sharing, keep-screen, agreement and phone binding. It then calls init, which builds the views,
 * configures the WebView, attaches the bridges, clients and download handler, and finally loads
 * the URL with common parameters appended. Page file inputs and the native photo dialog start
 * activities whose results come back to onActivityResult by request code: 1 and 2 answer the
 * page's file input, while 3 (camera) and 4 (gallery) decode a downsampled bitmap, post it as
 * Base64 to the page-supplied URL, and pass the returned image URL back into the page. goBack
 * walks the WebView history and finishes the activity once none is left.
 */
package happy.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import codec.Base64Encoder;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.dialog.ConfirmDialog2;
import happy.entity.UserInformation;
import happy.event.StatusEvent;
import happy.ui.base.BaseActivity;
import happy.ui.live.LiveRoomEnterer;
import happy.ui.live.StartingShowActivity;
import happy.ui.main.fragment.LoadingFragment;
import happy.ui.recharge.RechargeH5Activity;
import happy.util.EmptyUtil;
import happy.util.HttpUtils2;
import happy.util.ImageUtils;
import happy.util.KeyboardResizer;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.StringUtil;
import happy.util.ToastUtil;
import happy.util.UrlBuilder;
import happy.util.UrlBuilder2;
import happy.util.Utility;
import happy.util.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class WebViewBannerActivity extends BaseActivity {

    private static final String TAG = WebViewBannerActivity.class.getSimpleName();
    //使用文件选择控件选择文件的回调
    private ValueCallback<Uri> fileCallback = null;

    /**
     * Array-based chooser callback stored by onShowFileChooser; it is answered and cleared in the
     * request-code-2 branch of onActivityResult.
     */
    private ValueCallback<Uri[]> filePathCallback = null;

    /**
     * webUrl comes from the "weburl" extra and is rewritten in init with common parameters. A
     * non-empty webTitle stays in the title bar and is never replaced by page titles.
     */
    String webUrl, webTitle;

    private TextView liveNameView;
    private WebView webView;
    private View titleSpace, titleBar;
    /**
     * Defaults to true when the extra is absent. When false, the title bar is hidden and page
     * titles are not copied into it.
     */
    private boolean isShowTitle;
    /**
     * Built lazily by initBitmapOptions on the first camera or gallery result, then reused by both
     * decode paths.
     */
    private BitmapFactory.Options bitmapOptions = null;
    /**
     * Filled by the page through localOpenFileUpload before the photo dialog opens, and read later
     * by uploadImage when the picked image arrives. An image result with no prior bridge call
     * finds uploadUrl empty and only shows the failure toast.
     */
    private String uploadUrl, imageType, userId;
    private ImageView rightImage;
    /**
     * Created once by showPhotoDialog and shown again on every later upload request.
     */
    private ConfirmDialog2 photoDialog = null;
    /**
     * Comes from the "isFull" extra, or is true when that extra is missing and the URL contains
     * "fullscreen".
     */
    private boolean fullScreen = false;

    RelativeLayout errorLayout;
    private Context activityContext = this;
    /**
     * Added to the loaded URL as lrUserIdx only when greater than zero.
     */
    int lrUserIndex = 0;
    private boolean isShareEnabled = false;
    /**
     * A latch: once applyKeepScreen turns it on with userSetting true, every later call returns
     * early, so navigations can no longer clear the keep-screen flag.
     */
    private boolean keepScreenOn = false;
    private boolean isAgreement;
    private boolean isBindPhone;

    /**
     * Overrides startRoomActivity so that room intents are started from this activity's context.
     */
    private LiveRoomEnterer roomEnterer = new LiveRoomEnterer(this) {
        @Override
        protected void startRoomActivity(Intent intent) {
            activityContext.startActivity(intent);
        }
    };

    /**
     * Reads the keepScreen query parameter of http(s) URLs and sets or clears FLAG_KEEP_SCREEN_ON
     * to match. For example, "...?keepScreen=true" adds the flag, and any other value or a missing
     * parameter clears it. Only gataData passes userSetting true, so only the initial URL can
     * latch keepScreenOn. Navigation calls pass false and just toggle the window flag. Empty, null
     * and non-http URLs change nothing.
     */
    private void applyKeepScreen(String url, boolean userSetting) {
        if (url == null || url.isEmpty()) {
            return;
        }

        if (keepScreenOn) {
            return;
        }

        if (url.startsWith("http")) {
            Uri uri = Uri.parse(url);

            if ("true".equals(uri.getQueryParameter("keepScreen"))) {
                if (userSetting) {
                    keepScreenOn = true;
                }
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                if (userSetting) {
                    keepScreenOn = false;
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Holds the live key under "key", put in during onCreate.
     */
    private HashMap<String, String> headerParams = new HashMap<>();


    //从相册选择
    private void pickFromGallery(int requestCode) {
        // Both callers pass 4, so the picked image arrives in the gallery branch of
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    //相机拍照
    private void captureImage(int requestCode) {
        // The launch always uses request code 3, which matches the camera branch of
        // onActivityResult.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            String filePath = ImageUtils.getIconDirectory("/happy88/icon/", getFilesDir().getAbsolutePath() + "/icon/")
                    + System.currentTimeMillis() + "_temp.jpg";
            tempImagePath = filePath;
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.DATA, filePath);

            // The camera writes to a fixed live_image.jpg in the external storage root. The
            // request-code-3 branch reads EXIF data and pixels from this same path, so the two
            // must stay in step.
            Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "live_image.jpg"));//指定路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); //设置
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps the EXIF orientation tag to clockwise degrees for rotateBitmap: ROTATE_90 gives 90,
     * ROTATE_180 gives 180, ROTATE_270 gives 270. Normal, flipped or unknown tags, and files that
     * cannot be read (the IOException is caught), all give 0.
     */
    private int readExifRotation(String path) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Turns a picked image Uri into a filesystem path. A Uri with no scheme or a file scheme
     * yields its path part. A content Uri yields the DATA column of the first row. Any other
     * scheme, an empty cursor or a missing column yields null, which makes the later decodeFile
     * return null so no upload happens.
     */
    private String getFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        String path = null;
        if (scheme == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor c = context.getContentResolver().query(uri, new String[]{
                            MediaStore.Images.ImageColumns.DATA}, null, null,
                    null);
            if (c != null) {
                if (c.moveToFirst()) {
                    int index = c.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = c.getString(index);
                    }
                }
                // Closed whether or not a row was found.
                c.close();
            }
        }
        return path;
    }

    /**
     * Sets isBindPhone, so an IdCardBind navigation posts the status event and closes this screen
     * instead of loading in the page.
     */
    public static void startBindPhone(Context context) {
        String url = UrlBuilder.appendCommonParams(context, UrlBuilder2.phoneBindUrl());
        Intent intent = new Intent(context, WebViewBannerActivity.class);
        intent.putExtra("weburl", url);
        intent.putExtra("isBindPhone", true);
        context.startActivity(intent);
    }


    /**
     * Registered under the JavaScript name "JsInterface". JavascriptInterface methods are called
     * off the UI thread, so any view or dialog work is posted with runOnUiThread.
     */
    public class BannerJsInterface {
        @JavascriptInterface
        public void closeGame() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goBack();
                }
            });

        }

        /*
        * 展示选择照片弹窗并上传图片
        * url 上传图片请求接口
        * */
        @JavascriptInterface
        public void localOpenFileUpload(String param1, String url, String imageTypeStr, String userIdStr) {
            // The upload parameters are stored before switching threads, so they are already set
            // when the picked image comes back and uploadImage reads them.
            Logger.error(TAG, "jdoe at localOpenFileUpload" + url);
            uploadUrl = url;
            imageType = imageTypeStr;
            userId = userIdStr;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String device = Build.MODEL;
                    // On the listed device models the dialog is skipped and the gallery opens
                    // directly, so the camera option is not offered there.
                    if (!device.equalsIgnoreCase("SM-N9008S")
                            && !device.equalsIgnoreCase("SM-N9002")
                            && !device.equalsIgnoreCase("SM-N9006")
                            && !device.equalsIgnoreCase("SM-N9008")
                            && !device.equalsIgnoreCase("SM-N9009")
                            && !device.equalsIgnoreCase("SM-N9008V")) {
                        // showPhotoDialog builds the dialog only on the first call, so this show
                        // reuses the same instance each time.
                        showPhotoDialog();
                        photoDialog.show();
                    } else {
                        pickFromGallery(4);
                    }
                }
            });

        }


    }

    /**
     * Opens the real-name page. isXieyi and isBindPhone are left unset, so both flags default to
     * false.
     */
    public static void start(Context context) {
        String url = UrlBuilder.appendCommonParams(context, UrlBuilder2.realNameMyUrl());
        Intent intent = new Intent(context, WebViewBannerActivity.class);
        intent.putExtra("weburl", url);
        context.startActivity(intent);
    }

    /**
     * isShowDis becomes isAgreement. When it is true, a BindSuccess navigation stays in the page
     * instead of closing the screen.
     */
    public static void startAgreement(Context context, boolean isShowDis) {
        String url = UrlBuilder.appendCommonParams(context, UrlBuilder2.realNameIndexUrl());
        Intent intent = new Intent(context, WebViewBannerActivity.class);
        intent.putExtra("weburl", url);
        intent.putExtra("isXieyi", isShowDis);
        intent.putExtra("isBindPhone", false);
        context.startActivity(intent);
    }

    /**
     * The cancel button launches the camera (request 3) and the OK button the gallery (request 4);
     * each then dismisses the dialog.
     */
    private void showPhotoDialog() {
        if (photoDialog != null)
            return;
        photoDialog = new ConfirmDialog2(this, false) {
            @Override
            public ConfirmDialog2.ButtonInfo createInfo() {
                ButtonInfo bi = new ButtonInfo();
                bi.message = WebViewBannerActivity.this.getString(R.string.upload_photo_title);
                bi.cancelText = WebViewBannerActivity.this.getString(R.string.upload_photo_type1);
                bi.okText = WebViewBannerActivity.this.getString(R.string.upload_photo_type2);
                return bi;
            }

            @Override
            public void onCancel(ConfirmDialog2 dialog) {
                captureImage(3);
                dismiss();
            }

            @Override
            public void onOk(ConfirmDialog2 dialog) {
                pickFromGallery(4);
                dismiss();
            }

            @Override
            public View createContent() {
                return null;
            }
        };
    }

    /**
     * inSampleSize 4 decodes at a quarter of the width and height, which is one sixteenth of the
     * pixels. For example, a 4000x3000 photo becomes 1000x750, and at two bytes per pixel in
     * RGB_565 that is about 1.5 MB.
     */
    private void initBitmapOptions() {
        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = 4;
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmapOptions.inPurgeable = true;
        bitmapOptions.inInputShareable = true;
    }

    //上传图片并把返回的图片地址传给页面
    private void uploadImage(final Bitmap bitmap) {
        // Without a page-supplied upload URL, nothing is sent and only a failure toast is shown.
        if (TextUtils.isEmpty(uploadUrl)) {
            ToastUtil.showToast(R.string.upload_fail_tip);
            return;
        }
        String appPwd = "YOUR_CLIENT_KEY-"; //客户端key
        // The token is the MD5 of the client key concatenated with userId, and it is sent
        // alongside the other form fields.
        String token = Utility.md5(appPwd + userId);

        RequestParams params = new RequestParams();
        // The image goes as the Base64 text of a quality-100 JPEG of the already downsampled
        // bitmap.
        params.put("base64", toBase64(bitmap));
        params.put("userid", userId);
        params.put("imagetype", imageType);
        params.put("token", token);

        HttpUtils2.postAsync(uploadUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.error("======throw======" + error);
                ToastUtil.showToast(R.string.register_upload_fail);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String jsonStr = new String(responseBody, "utf-8");

                    JSONObject json = new JSONObject(jsonStr);

                    Logger.error(TAG, "上传头像返回 =》" + json);

                    int code = json.optInt("code");
                    String imagePath;
                    // Code 100 means success: data.showimageurl and imageType are passed as quoted
                    // string arguments to the page's ComparisonSizeImage. For example, "a.jpg" and
                    // "1" give javascript:ComparisonSizeImage('a.jpg','1').
                    if (code == 100) {
                        JSONObject jsonData = json.getJSONObject("data");
                        imagePath = jsonData.getString("showimageurl");
                        String url = "javascript:ComparisonSizeImage('" + imagePath + "'" + "," + "'"
                                + imageType + "'" + ")";
                        webView.loadUrl(url);

                    } else {
                        // getString throws when msg is absent. That lands in the catch below,
                        // which shows the generic upload-failure toast.
                        if (!TextUtils.isEmpty(json.getString("msg"))) {
                            ToastUtil.showToast(json.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(R.string.register_upload_fail);
                }
            }
        });
    }


    private class WebChromeHandler extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
            // Progress 100 removes the loading overlay. dismissLoading does nothing once it has
            // run, so overlapping with onPageFinished or the DOM bridge call does no harm.
            if (newProgress >= 100) {
                dismissLoading();
            }

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            fileCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");//指定选择图片
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        }

        /**
         * This is the only overload that accepts any MIME type; the other two ask for images only.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            fileCallback = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "File Browser"), 1);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true below commits to answering this callback. onActivityResult does so
            // even with null, so the page's file input can be used again.
            WebViewBannerActivity.this.filePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "File Chooser"), 2);
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i(TAG, "onReceivedTitle: " + title);
            // The page title is shown only when the title bar is visible and no explicit title
            // came with the intent.
            if (isShowTitle && EmptyUtil.isEmpty(webTitle)) {
                liveNameView.setText(title);
            }
        }

    }

    // 自定义 WebViewClient 必须继承与 WebViewClient，该类在Android上述各种回调事件的处理
    public class BannerWebViewClient extends WebViewClient {
        /**
         * Checks run top to bottom and the first match wins. Returning true keeps the URL out of
         * the WebView, while super returns false so the view loads it. Branches that start
         * something without returning fall through to the final return false, so the WebView loads
         * those URLs as well.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            Logger.info(TAG, "shouldOverrideUrlLoading: " + url);
            // Payment schemes go to whichever app handles them. When none is installed, a toast is
            // shown, the activity is finished, and the URL still goes on through the later checks.
            if (url.startsWith("weixin:") || url.startsWith("alipayqr:") || url.startsWith("alipays:")) { //weixin
                try {
                    Logger.debug(TAG, "汇付宝支付启动微信客户端");
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                    return true;
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast(R.string.app_unstalled_tip2);
                    finish();
                }

            } else if (url.contains("javascript:")) {
                return true;
            }

            // Any URL containing "tel:" is swallowed: nothing is dialed and nothing is loaded.
            if (url.indexOf("tel:") >= 0) {
                return true;
            }

            // Only links to a different host leave the view. A link to the current page's own host
            // goes on to the checks below.
            if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                // A page on another host opens in the browser, away from this view's bridges.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            // Hides the title area for this navigation; goBack is what shows it again.
            if (url.contains("fullscreen")) {
                WebViewBannerActivity.this.fullScreen();
                titleSpace.setVisibility(View.GONE);
                titleBar.setVisibility(View.GONE);

            }
            // Landscape is requested only when not already set; goBack later forces portrait.
            if (url.contains("landscape") && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            Uri uri = Uri.parse(url);

            // A browser=system query parameter always opens the URL in an outside app, whatever
            // else the URL contains.
            final String browser = uri.getQueryParameter("browser");
            if ("system".equals(browser)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            }

            // APK URLs are handed to an outside viewer, then fall through to return false.
            if (url.contains(".apk")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (url.contains("game")) {

                // A game URL ending in "undefined" is treated as a close request and walks back
                // instead of loading.
                if (url.endsWith("undefined")) {
                    goBack();
                    return true;
                }

                String type = uri.getQueryParameter("type");
                if (type != null && type.equals("game")) {
                    // gameID is used as a package name. If it is not installed (the lookup throws
                    // and info stays null), the URL loads in this view; otherwise it is opened as
                    // a VIEW intent.
                    String gameID = uri.getQueryParameter("gameID");

                    ApplicationInfo info = null;
                    try {
                        info = getPackageManager().getApplicationInfo(gameID,
                                PackageManager.GET_UNINSTALLED_PACKAGES);

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    if (info == null) {
                        view.loadUrl(url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                } else if (type != null && type.equals("2dxgame")) {
                    Logger.error("tlee", "1111111");
                    // packName and sActivity name the explicit component that launchGame starts.
                    String packagenameStr = uri.getQueryParameter("packName");
                    String mainActivity = uri.getQueryParameter("sActivity");

                    launchGame(packagenameStr, mainActivity);

                } else {
                    // Other game URLs update the keep-screen flag without latching it and load
                    // normally.
                    applyKeepScreen(url, false);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } else if (StringUtil.matchesRegex(url, "enterRoom")) {
                // The id is the text after the last colon, with one trailing slash removed. For
                // example, "...enterRoom:123/" gives "123". The navigation is consumed.
                int len = url.endsWith("/") ? url.length() - 1 : url.length();
                String idx = url.substring(url.lastIndexOf(":") + 1, len);
                return true;
            } else if (StringUtil.matchesRegex(url, "goPerson")) {
                int len = url.endsWith("/") ? url.length() - 1 : url.length();
                // Parsed the same way as enterRoom, so "...goPerson:456/" opens the profile for
                // uid 456. A non-numeric id makes Integer.valueOf throw NumberFormatException.
                String idx = url.substring(url.lastIndexOf(":") + 1, len);
                Intent intent = new Intent(activityContext, OtherPersonInfoActivity.class);
                intent.putExtra("uid", Integer.valueOf(idx));
                startActivity(intent);
                return true;
            } else if (StringUtil.matchesRegex(url, "goPay")) {
                Intent intent = new Intent(WebViewBannerActivity.this, RechargeH5Activity.class);
                startActivity(intent);
                return true;
            } else if (StringUtil.matchesRegex(url, "IdCardBind")) {
                // In the phone-binding flow this step ends the screen after posting the status
                // event; otherwise the page loads it.
                if (isBindPhone) {
                    StatusEvent.postEvent();
                    finish();
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }

            } else if (StringUtil.matchesRegex(url, "BindSuccess")) {
                // Authentication is marked and the event posted before the flag check, so both
                // happen in either case.
                UserInformation.getInstance().setAuthenticationState(true);
                StatusEvent.postEvent();
                if (!isAgreement) {
                    finish();
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } else if (StringUtil.matchesRegex(url, "oauthPhone")) {
                // Opens a new agreement screen on top with isXieyi false and leaves this one in
                // place.
                WebViewBannerActivity.startAgreement(WebViewBannerActivity.this, false);
                return true;
            } else if (StringUtil.matchesRegex(url, "Disagree")) {
                UserInformation.getInstance().setContractState(false);
                finish();
                return true;
            } else if (StringUtil.matchesRegex(url, "startlive")) {
                // Contract acceptance is recorded only when isAgree= is present, but the
                // live-start screen opens and this one closes either way.
                if (StringUtil.matchesRegex(url, "isAgree=")) {
                    UserInformation.getInstance().setContractState(true);
                }

                Intent intent = new Intent(WebViewBannerActivity.this, StartingShowActivity.class);
                startActivity(intent);
                finish();
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return false;
        }

        /*
        * 启动游戏
        * packageName 游戏包名
        * sActivity 游戏入口页名
        *
        * */
        private void launchGame(String packageName, String sActivity) {
            // An uninstalled package (the lookup throws and info stays null) only shows a toast.
            // Otherwise the explicit component is started in a new task, with appid "2" always
            // included in the extras.
            ApplicationInfo info = null;

            try {
                //PackageManager 获取应用程序信息
                PackageManager packageManager = WebViewBannerActivity.this.getPackageManager();

                info = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (info == null) {
                //未安装游戏则提示
                ToastUtil.showToast(R.string.app_unstalled_tip);
            } else {
                Intent gameIntent = new Intent();
                gameIntent.setComponent(new ComponentName(packageName, sActivity));
                gameIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                gameIntent.setAction(Intent.ACTION_VIEW);

                Bundle gameExtras = new Bundle();
                gameExtras.putString("appid", "2");
                // The account and its password go only to a game signed with this app's certificate.
                if (getPackageManager().checkSignatures(getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH) {
                    gameExtras.putString("uid", AppStatus.currentUser.GetUserName());
                    gameExtras.putString("upwd", AppStatus.currentUser.GetPassword());
                }
                gameIntent.putExtras(gameExtras);
                WebViewBannerActivity.this.startActivity(gameIntent);
            }

        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new overlay is made only when none is attached, so repeated page starts within one
            // load do not stack fragments.
            if (loadingFragment == null || !loadingFragment.isAdded()) {
                loadingFragment = new LoadingFragment();
                ViewUtils.showFragment(loadingFragment, getSupportFragmentManager(), com.welnetro.solo.R.id.loading);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Hides the WebView and shows the error layout; nothing in this class switches them
            // back.
            super.onReceivedError(view, errorCode, description, failingUrl);
            webView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shared by onPageStarted, onProgressChanged, onPageFinished and the onDomContentLoaded
     * bridge; null means no overlay is showing.
     */
    private LoadingFragment loadingFragment = null;

    private void dismissLoading() {
        if (loadingFragment != null) {
            ViewUtils.removeFragment(loadingFragment, getSupportFragmentManager());
            // Clearing the field makes later calls do nothing and lets the next page start create
            // a fresh overlay.
            loadingFragment = null;
        }
    }

    private void gataData() {
        // Reads the extras into fields that init depends on, so it must run first.
        Intent intent = getIntent();
        webUrl = intent.getStringExtra("weburl");
        webTitle = intent.getStringExtra("webtitle");
        isShowTitle = intent.getBooleanExtra("isShowTitle", true);
        lrUserIndex = intent.getIntExtra("lrUserIdx", 0);

        isAgreement = intent.getBooleanExtra("isXieyi", false);

        isBindPhone = intent.getBooleanExtra("isBindPhone", false);

        // An empty URL closes the screen and returns before any URL-based checks run.
        if (TextUtils.isEmpty(webUrl)) {
            ToastUtil.showToast(R.string.error_tip_url_null);
            finish();
            return;
        }

        // An explicit extra overrides the URL hint. For isLandscape, an extra present but false
        // keeps the current orientation even when the URL contains "landscape".
        if (intent.hasExtra("isFull")) {
            fullScreen = intent.getBooleanExtra("isFull", false);
        } else if (webUrl.contains("fullscreen"))
            fullScreen = true;

        if (intent.hasExtra("isLandscape")) {
            if (intent.getBooleanExtra("isLandscape", false)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (webUrl.contains("landscape")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        if (webUrl.contains("isShare=1")) {
            isShareEnabled = true;
        }

        // Only this initial URL can latch keep-screen on for the rest of the activity's life.
        applyKeepScreen(webUrl, true);

        if (StringUtil.matchesRegex(webUrl, "enterRoom")) {
            int len = webUrl.endsWith("/") ? webUrl.length() - 1 : webUrl.length();
            String idx = webUrl.substring(webUrl.lastIndexOf(":") + 1, len);
            // finish only schedules the close. onCreate still continues into init afterwards, as
            // it also does after the gopay and goPerson redirects below.
            finish();
        }

        if (StringUtil.matchesRegex(webUrl, "gopay")) {
            Intent rIntent = new Intent(this, RechargeH5Activity.class);
            startActivity(rIntent);
            finish();
        }

        if (StringUtil.matchesRegex(webUrl, "goPerson")) {
            int len = webUrl.endsWith("/") ? webUrl.length() - 1 : webUrl.length();
            String idx = webUrl.substring(webUrl.lastIndexOf(":") + 1, len);
            Intent personIntent = new Intent(activityContext, OtherPersonInfoActivity.class);
            personIntent.putExtra("uid", Integer.valueOf(idx));
            startActivity(personIntent);
            finish();
        }

    }

    /**
     * Used by the back key, the back button and the closeGame bridges. With history, it restores
     * the title area when titles are on, forces portrait and leaves full screen, steps back, and
     * reapplies keep-screen without latching. With no history, it closes the activity.
     */
    private void goBack() {
        if (webView.canGoBack()) {
            if (isShowTitle) {
                titleSpace.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.VISIBLE);
            }

            // Any requested orientation other than portrait, including the unspecified default, is
            // forced back to portrait here.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                clearfullScreen();
            }

            webView.goBack();

            applyKeepScreen(webView.getUrl(), false);
        } else {
            finish();
        }
    }

    private void init() {
        // The views are found first because the full-screen, title and share handling below
        // depends on them, and loadUrl comes last, after the clients are attached.
        webView = (WebView) findViewById(R.id.webview_content);
        liveNameView = (TextView) findViewById(R.id.tv_live_name);
        errorLayout = (RelativeLayout) findViewById(R.id.err_rl);

        titleBar = findViewById(R.id.title_rl);

        rightImage = (ImageView) findViewById(R.id.tv_right);

        titleSpace = findViewById(R.id.title_space);

        // Full screen hides both the title bar and its spacer, while a hidden title alone hides
        // only the bar.
        if (fullScreen) {
            fullScreen();
            titleSpace.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
        } else if (!isShowTitle) {
            titleBar.setVisibility(View.GONE);
        }

        if (isShareEnabled) {
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the page's UserShareInfo function; the returned value is only logged.
                    webView.evaluateJavascript("javascript:UserShareInfo()", value -> {
                        Logger.info(TAG, "onReceiveValue: " + value);
                    });
                }
            });
        } else {
            rightImage.setVisibility(View.GONE);
        }
        findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        liveNameView.setText(webTitle);
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        settings.setBlockNetworkImage(false);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Three bridges are exposed. "JsInterface" handles uploads and goes back on closeGame,
        // "jsAndroid" closes the activity outright on closeGame or exit, and "android" goes back
        // through history on closeGame.
        webView.addJavascriptInterface(new BannerJsInterface(), "JsInterface");
        webView.addJavascriptInterface(new happy.jsinterface.JsBridge(this, webView) {
            @Override
            @JavascriptInterface
            public void closeGame() {
                WebViewBannerActivity.this.finish();
            }

            @JavascriptInterface
            @Override
            public void exit() {
                super.exit();
                WebViewBannerActivity.this.finish();
            }

            // Lets the page drop the loading overlay as soon as its DOM is ready, before progress
            // reaches 100.
            @JavascriptInterface
            public void onDomContentLoaded() {
                dismissLoading();
            }

        }, "jsAndroid");
        webView.addJavascriptInterface(new happy.jsinterface.JsBridge(this, webView, getSupportFragmentManager()) {
            @JavascriptInterface
            @Override
            public void closeGame() {
                // The bridge call does not arrive on the UI thread, so goBack is posted to it.
                runOnMainUI(new Runnable() {
                    @Override
                    public void run() {
                        WebViewBannerActivity.this.goBack();
                    }
                });
            }
        }, "android");

        // Every load goes to the network; cached responses are not used.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setPluginState(WebSettings.PluginState.ON);

        webUrl = UrlBuilder.appendCommonParams(this, webUrl);
        // lrUserIdx is joined with '&' rather than '?'.
        if (lrUserIndex > 0) {
            webUrl += "&lrUserIdx=" + lrUserIndex;
        }
        Logger.info(TAG, "url = " + webUrl);
        webView.setWebChromeClient(new WebChromeHandler());
        webView.setWebViewClient(new BannerWebViewClient());
        webView.setDownloadListener(new DownloadHandler());
        webView.loadUrl(webUrl);
    }

    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Every download is handed to an outside app as a VIEW intent; the WebView itself
            // saves nothing.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    private byte[] compressToJpeg(Bitmap bitmap) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG as close to the decoded pixels as possible; the size
        // reduction comes from the decode-time downsampling.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        byte[] data = jpeg.toByteArray();
        return data;
    }

    private String toBase64(Bitmap bitmap) {
        Base64Encoder encoder = new Base64Encoder();
        return encoder.encode(compressToJpeg(bitmap));
    }


    /**
     * Returns a copy rotated by the given degrees and recycles the input. If allocation fails, the
     * original is returned unchanged. createBitmap may return the source itself (for example, at 0
     * degrees), and the identity check stops that shared bitmap from being recycled.
     */
    public Bitmap rotateBitmap(Bitmap b, int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        } catch (OutOfMemoryError oom) {
        }
        if (bitmap == null)
            bitmap = b;
        if (b != bitmap) {
            b.recycle();
        }
        return bitmap;
    }

    private String tempImagePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 and 2 answer the page's file input, 3 is the camera and 4 is the
        // gallery.
        if (requestCode == 1) {
            if (null == fileCallback) return;
            // A cancelled pick or missing data still answers the callback with null, and the
            // callback is cleared so the next chooser can store its own.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // 把文件选择的结果通过成员变量 fileCallback 回传给 HTML 中的 file input
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        } else if (requestCode == 2) {
            if (null == filePathCallback) return;
            Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
            if (result != null) {
                filePathCallback.onReceiveValue(new Uri[]{result});
            } else {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = null;
        } else if (requestCode == 4) {     //从相册选择
            // A gallery pick is resolved to a file path, decoded at a quarter size and uploaded.
            // Unresolvable paths or undecodable files give a null bitmap and are skipped.
            if (resultCode == RESULT_OK && data != null) {
                Uri dataUri = data.getData();
                if (dataUri != null) {
                    if (bitmapOptions == null)
                        initBitmapOptions();

                    String path = getFilePath(this, dataUri);
                    final Bitmap bitmap = BitmapFactory.decodeFile(path, bitmapOptions);
                    if (bitmap != null) {
                        uploadImage(bitmap);
                    }
                } else {
                    Logger.error(TAG, "相册选择回调错误 data.getData() == null");
                }
            } else {
                Logger.error(TAG, "相册选择回调错误 data == null");
            }
        }
        else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {

                if (bitmapOptions == null)
                    initBitmapOptions();
                // Rotation is read from the full-size file before decoding, so the downsampled
                // bitmap is turned upright before upload.
                int rotation = readExifRotation(Environment.getExternalStorageDirectory() + "/live_image.jpg");

                Bitmap photo = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/live_image.jpg",
                        bitmapOptions);
                if (photo != null) {
                    photo = rotateBitmap(photo, rotation);
                    uploadImage(photo);
                }
            }
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The live key is built once for each activity creation.
        headerParams.put("key", LiveKeyManager.buildLiveKey());
        setContentView(R.layout.activity_web_bannerview);
        // The order matters: gataData must set the flags and URL before init reads them.
        KeyboardResizer.install(this).attach();
        gataData();
        init();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes through goBack, so page history is used up before the activity
        // closes, and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
