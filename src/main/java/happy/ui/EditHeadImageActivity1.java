/*
 * Lets the user change their avatar by delegating picking, capture, permissions and cropping to
 * PhotoPickerHelper. The activity forwards its activity and permission results to the helper, and
 * the helper's onCropped callback shows the bitmap and uploads the file. A loading dialog opens
 * when the upload starts. It closes on upload failure, on a non-1 upload code, on a parse error,
 * or when the follow-up profile request ends. The profile reply updates UserInformation, and its
 * msg is shown in a dialog.
 */
package happy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rxjava.rxlife.RxLife;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.dialog.HalfImageDialog;
import happy.entity.UserInformation;
import happy.https.HttpManager;
import happy.ui.base.BaseActivity;
import happy.ui.live.LoadingDialog;
import happy.util.Callback2;
import happy.util.Logger;
import happy.util.HttpUtils2;
import happy.util.PhotoPickerHelper;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.view.CircularImage;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONObject;

import rxhttp.RxHttpPlugins;

/**
 * 编辑头像上传图片
 */
public class EditHeadImageActivity1 extends BaseActivity {

    /**
     * The same tag is passed to postAsync and to RxHttpPlugins.cancelAll in onDestroy, so the two must stay
     * identical.
     */
    private String uploadTag = "edit_head";

    /**
     * Created on the first showLoading call and reused for later uploads.
     */
    private LoadingDialog loadingDialog;



    /**
     * Assigned at the end of onCreate; the click handler and both forwarders skip their work while
     * it is null.
     */
    private PhotoPickerHelper imagePicker;
    private CircularImage headImage = null;


    /**
     * Only code 1 stores data.headImg and refreshes the view, but the dialog with msg is shown for
     * every code. getInt and getJSONObject throw when a key is missing.
     */
    private void handleUpdateResponse(JSONObject responseObj) throws Throwable {

        int code = responseObj.getInt("code");
        String message = responseObj.optString("msg");

        if (code == 1) {
            String displayImage = responseObj.getJSONObject("data").optString("headImg");
            UserInformation.getInstance().setHeadImage(displayImage);

            // With no active network, the default drawable is shown instead of the new URL.
            if(!isNetworkAvailable(this)) {
                headImage.setBackgroundResource(com.welnetro.solo.R.drawable.defaulthead);
            } else {
                loadImage(headImage, UserInformation.getInstance().getHeadImage());
            }
        }

        HalfImageDialog dailog =new HalfImageDialog(this, message, R.style.ShareDialog);

        dailog.setOnOkListener(new Callback2() {
            @Override
            public void onComplete() {
                dailog.dismiss();
            }
        });

        dailog.setOkText(getString(R.string.ok));

        dailog.show();

    }

    /**
     * Shows the generic load-failure toast for any profile request error; the throwable is not
     * inspected.
     */
    private static void onLoadError(Throwable throwable) throws Throwable {
        ToastUtil.showToast(R.string.load_fail);
    }


    /**
     * 加载头像
     */
    private void loadImage(ImageView iv_avatar, String imgUrl) {

        // 判断是否已加http://
        if (!imgUrl.startsWith("http")) {
            imgUrl = "http://" + imgUrl;
        }

        ImageLoader.getInstance().displayImage(imgUrl, iv_avatar, AppStatus.imageOptions);
    }

    /**
     * Shows the single cached dialog and creates it only when it does not exist yet.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.save_dialog_msg));
        }
        loadingDialog.showDialog();
    }

    /**
     * doFinally dismisses the loading started in uploadImage whether the request succeeds, fails
     * or is disposed.
     */
    private void updateHeadImage(String imageUrl, String nickName, String bannerUrl, int sex,
                                 String planetIntro) {
        String url = UrlBuilder2.putUserInfoUrl(imageUrl, nickName, bannerUrl, sex, planetIntro, "");
        EditHeadImageActivity1 activity = this;
        HttpManager.requestJsonMain(url)
                .doFinally(new io.reactivex.rxjava3.functions.Action() {
                    @Override
                    public void run() throws Throwable {
                        dismissLoading();
                    }
                })
                .to(RxLife.toMain(this))
                .subscribe(response -> activity.handleUpdateResponse(response), throwable -> EditHeadImageActivity1.onLoadError(throwable))
;
    }


    /**
     * Shows loading before building the request, so every outcome must dismiss it: failure, a
     * non-1 code and parse errors here, and success later through updateHeadImage.
     */
    private void uploadImage(File imageFile) {
        showLoading();
        RequestParams rp = new RequestParams();
        try {
            rp.put("uid", AppStatus.getUserInfo().GetID());
            rp.put("", imageFile, "application/octet-stream");
            Logger.debug(TAG, "uid : " + AppStatus.getUserInfo().GetID());
            // If the file is missing, the exception is only logged and the request is still
            // posted.
            Logger.debug(TAG, "file path : " + imageFile.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        String url = UrlBuilder2.uploadFileUrl();
        Logger.debug(TAG, "uploadUrl : " + url);

        HttpUtils2.postAsync(url , uploadTag, rp, new com.loopj.android.http.AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                dismissLoading();
                Logger.debug(TAG, "======Throwable======" + error);
                if (headers != null) {
                    for (Header header : headers) {
                        Logger.debug(TAG, header.getName() + " / " + header.getValue());
                    }
                }
                Logger.debug(TAG, "upload err : " + error.toString() + " arg0 : " + statusCode);
                ToastUtil.showToast(R.string.register_upload_fail);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String responseText = new String(responseBody, "utf-8");
                    JSONObject object = new JSONObject(responseText);

                    Logger.debug(TAG, "\u4e0a\u4f20\u5934\u50cf\u8fd4\u56de =\u300b" + object);

                    // The upload reply uses the capitalised keys Code and Result, unlike the
                    // lowercase code and data of the profile reply.
                    int code = object.optInt("Code");

                    if(code == 1) {
                        String fileName = object.getJSONObject("Result").getString("FileName");

                        // A relative FileName such as a/b.jpg is prefixed with imageBaseUrl;
                        // absolute http or https names pass through.
                        if(!fileName.startsWith("http:") && !fileName.startsWith("https:")) {
                            fileName = UrlBuilder2.imageBaseUrl() + fileName;
                        }

                        updateHeadImage(fileName, "", "", -1, "");

                    } else {
                        // Loading is dismissed here because no profile request follows to dismiss
                        // it.
                        dismissLoading();
                        if(!TextUtils.isEmpty(object.getString("msg"))){
                            ToastUtil.showToast(object.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                }

            }
        });
    }

    /**
     * Does nothing if showLoading never created the dialog.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    // 判断网络是否可用
    public boolean isNetworkAvailable(Context activity) {
        // Returns false for a null context or when there is no active network; otherwise returns
        // whether the active network reports itself available.
        Context context = activity;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the helper only after it has been created in onCreate.
        super.onActivityResult(requestCode, resultCode, data);
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // All three views use this activity as their listener, so the view id selects the action.
        int id = view.getId();
        if (id == R.id.img_cancel) {
            finish();
        } else if (id == R.id.txt_choice_photo) {
            if (imagePicker != null) {
                imagePicker.pickImage();
            }
        } else if (id == R.id.txt_take_photo) {
            if (imagePicker != null) {
                imagePicker.captureImage();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_head_image);

        headImage = (CircularImage) findViewById(R.id.head_image);

        // The listeners are attached before imagePicker exists, which is why onClick checks it for
        // null.
        findViewById(R.id.txt_take_photo).setOnClickListener(this);
        findViewById(R.id.txt_choice_photo).setOnClickListener(this);
        findViewById(R.id.img_cancel).setOnClickListener(this);

        if(!isNetworkAvailable(this.getBaseContext()) || TextUtils.isEmpty(UserInformation.getInstance().getHeadImage())) {
            headImage.setBackgroundResource(com.welnetro.solo.R.drawable.defaulthead);
        } else {
            loadImage(headImage, UserInformation.getInstance().getHeadImage());
        }

        imagePicker = new PhotoPickerHelper(this, new PhotoPickerHelper.CropCallback() {
            @Override
            public void onCropped(Bitmap bitmap, File file) {
                // The cropped bitmap is shown at once, before the upload or the profile update has
                // finished.
                headImage.setImageBitmap(bitmap);
                uploadImage(file);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any request still pending under uploadTag when the activity is destroyed.
        RxHttpPlugins.cancelAll(uploadTag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press finishes the activity; key repeats fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (imagePicker != null) {
            // The helper receives permission results for the requests it made.
            imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
