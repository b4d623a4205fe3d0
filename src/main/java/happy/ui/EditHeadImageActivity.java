/*
 * Lets the user replace their avatar through a chain of system activities. A permission request
 * comes first, then gallery picking or camera capture, then the system crop activity, and finally
 * the cropped result is saved under imageFullPath and uploaded. Each step returns through
 * onActivityResult under its own request code, and the URIs and files each step needs are kept in
 * fields between callbacks. When the upload returns a file name, a second request stores that URL
 * in the profile, and its reply updates UserInformation and the displayed image.
 */
package happy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rxjava.rxlife.RxLife;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.dialog.HalfImageDialog;
import happy.entity.UserInformation;
import happy.exception.ImagePathException;
import happy.https.HttpManager;
import happy.ui.base.BaseActivity;
import happy.util.Callback2;
import happy.util.ImageUtils;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.HttpUtils2;
import happy.util.PermissionHelper;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.util.Utility;
import happy.view.CircularImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 编辑上传图片
 */
@Deprecated
public class EditHeadImageActivity extends BaseActivity {
 
	/**
	 * Camera output target set in takePhoto: a FileProvider content URI on API 24+ and a file URI
	 * below. It is handed to the crop when the camera returns RESULT_OK.
	 */
	private Uri takePhotoUri;
	/**
	 * Where startCrop tells the crop activity to write. handleCropResult reads the cropped bitmap
	 * back from this same URI, so startCrop must have run first.
	 */
	private Uri cropOutputUri;
	/**
	 * Reassigned by pickImage, takePhoto and the API 24+ gallery result.
	 */
	private File cameraFile;
	/**
	 * Display width in pixels, set in onCreate and used as both outputX and outputY of the square
	 * crop.
	 */
	private int screenWidth;
	/**
	 * Local source path. When it is non-empty, startCrop corrects its EXIF rotation in place, and
	 * saveBitmap deletes it once the cropped copy has been written.
	 */
	private String imagePath;
	
	/**
	 * Built in checkPermissions with request code 100. onRequestPermissionsResult forwards results
	 * to it, and its callback dispatches on clickedViewId.
	 */
	private PermissionHelper permissionHelper;
	/**
	 * Id of the tapped option, stored before permissions are requested so that onGranted knows
	 * whether to pick or to take a photo.
	 */
	private int clickedViewId;
	/**
	 * Both permissions are requested together, whichever option was tapped.
	 */
	private final String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};


	private CircularImage headImage = null;
	private ImageView cancelButton = null;

	private TextView takePhotoView = null;
	private TextView choicePhotoView = null;
	
	/**
	 * Request codes matched in onActivityResult; each result starts the next step of the pick,
	 * crop and upload chain.
	 */
	private final static int CAMERA_REQUEST_CODE = 1;
	private final static int GALLERY_REQUEST_CODE = 2;
	private final static int CROP_REQUEST_CODE = 4;


	/**
	 * Set once in onCreate. Every cropped image is saved to this path and uploaded from it.
	 */
	private String imageFullPath = null;


	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 选择图片
	 */
	private void pickImage() {
		// Timestamped jpg path under external storage Android/data, with its parent directories
		// created. The API 24+ branch offers it to the picker as EXTRA_OUTPUT through
		// FileProvider.
		cameraFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();

		Intent intent;
		int version = Build.VERSION.SDK_INT;
		// Below API 24 the MediaStore pick returns a content URI that is used directly. On 24+
		// ACTION_GET_CONTENT is used, and onActivityResult turns the result into a file path.
		if (version < 24) {
			intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
		} else if(version >= 24) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			// The FileProvider authority is the package name plus .fileProvider and must match the
			// app's declared provider. getUriForFile throws if the file lies outside the
			// provider's configured paths.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", cameraFile));
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
		}

		startActivityForResult(intent, GALLERY_REQUEST_CODE);

	}
	
	/**
	 * Decodes the crop output from cropOutputUri rather than from the returned intent, because
	 * startCrop sets return-data to false. saveBitmap then writes, uploads and recycles the
	 * bitmap.
	 */
	private void handleCropResult(Intent picture) {
		Intent intent = picture;

		intent.getExtras();

		Bitmap photo = null;
		// If the stream cannot be opened, the IOException is logged and both the save and the
		// upload are skipped.
		try (InputStream in = getContentResolver().openInputStream(cropOutputUri)) {
			photo = BitmapFactory.decodeStream(in);
			saveBitmap(photo);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 权限检测响应
	 */
	private void checkPermissions() {
		// Created in onCreate before any click listener that calls requestPermissionsNow.
		permissionHelper = new PermissionHelper(this, 100);
		permissionHelper.setCallback(new PermissionHelper.PermissionCallback() {
			@Override
			public void onGranted() {
				// Dispatches on the view id stored by the click handler; any other id does
				// nothing.
				if (clickedViewId == R.id.txt_choice_photo) {
					pickImage();
				} else if (clickedViewId == R.id.txt_take_photo) {
					takePhoto();
				}
			}

			@Override
			public void onDenied() {
				ToastUtil.showToast("\u60a8\u672a\u6388\u6743\u76f8\u5173\u6743\u9650,\u65e0\u6cd5\u4fee\u6539\u5934\u50cf");
			}
		});

	}

	/**
	 * Records which option was tapped, then asks for both permissions; the outcome arrives later
	 * through onRequestPermissionsResult.
	 */
	private void onChoiceClick(View choiceView) {
		clickedViewId = choiceView.getId();
		permissionHelper.requestPermissionsNow(permissions);
	}

	private void onCancelClick(View cancelView) {
		finish();
	}
	
	/**
	 * Only code 1 stores data.headImg and refreshes the view, but the dialog with msg is shown for
	 * every code, so server refusals also reach the user. getInt and getJSONObject throw when a
	 * key is missing.
	 */
	private void handleUpdateResponse(JSONObject responseObj) throws Throwable {

		int code = responseObj.getInt("code");
		String message = responseObj.optString("msg");
		
		if (code == 1) {
			String imageURL = responseObj.getJSONObject("data").optString("headImg");
			UserInformation.getInstance().setHeadImage(imageURL);
			
			// With no active network, the default drawable is shown instead of loading the new
			// URL.
			if(!isNetworkAvailable(this)) {
				headImage.setBackgroundResource(com.welnetro.solo.R.drawable.defaulthead);
			} else {
				loadImage(headImage, UserInformation.getInstance().getHeadImage());
			}
		}

		// The OK listener dismisses the same dialog it is attached to.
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
	 * Shows the generic load-failure toast for any error of the profile update request; the
	 * throwable is not inspected.
	 */
	private static void onLoadError(Throwable throwable) throws Throwable {
		ToastUtil.showToast(R.string.load_fail);
	}

	/**
	 * 旋转照片
	 * 
	 * @param newAngle 旋转角度
	 * @return 旋转后的图片，失败时返回原图
	 */
	private Bitmap rotateBitmap(int newAngle, Bitmap b) {
		// Rotates with filtering on; at 90 or 270 degrees width and height swap, so 800x600
		// becomes 600x800. On any error the input is returned unchanged. On success the input is
		// recycled, so callers must use only the returned bitmap.
		Matrix matrix = new Matrix();
		matrix.postRotate(newAngle);

		Bitmap rotated = null;
		try {
			try {
				rotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
						b.getHeight(), matrix, true);
			} catch (OutOfMemoryError e) {
				// The rethrown error is caught by the outer Throwable handler, so it never leaves
				// this method.
				throw new OutOfMemoryError("\u5185\u5b58\u6ea2\u51fa");
			}
		} catch (Throwable e) {
			return b;
		}

		if (null == rotated) {
			return b; // 如果新图未建立成功，返回原图
		}

		if (!b.isRecycled()) {
			b.recycle();
		}

		return rotated;
	}

	/**
	 * Writes the bitmap to imageFullPath, removes imagePath if that file exists, then starts the
	 * upload. An exception before uploadImage skips the upload, and the bitmap is recycled in
	 * every case.
	 */
	private void saveBitmap(Bitmap bitmap) {
		try {
			
			ImageUtils.saveBitmap(bitmap, imageFullPath);
			
			if(imagePath != null && new File(imagePath).exists()) {
				new File(imagePath).delete();
			}
			// uploadImage only queues an async request that reads the saved file, so recycling the
			// bitmap in finally does not affect it.
			uploadImage(imageFullPath);
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}


	/**
	 * 加载头像
	 */
	private void loadImage(ImageView iv_avatar, String imgUrl) {

		// 判断是否已加http://
		if (!imgUrl.startsWith("http")) {
			imgUrl = "http://" + imgUrl;
		}

		imageLoader.displayImage(imgUrl, iv_avatar, AppStatus.imageOptions);
	}
	
	/**
	 * Launches the system crop action for a 1:1 square of screenWidth by screenWidth pixels,
	 * written as JPEG to cropOutputUri instead of being returned in the intent. When newAngle is
	 * true, the file at imagePath is rewritten upright before the crop starts.
	 */
	private void startCrop(Uri uri, boolean newAngle) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", screenWidth);
        intent.putExtra("outputY", screenWidth);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);

        // On 24+ the input is a content URI, so read and write grants are added for the crop app.
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24+ the crop writes into a new file in the same Android/data directory.
            cropOutputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + System.currentTimeMillis() + "_crop.jpg"));
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//7.0
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {

            // Below 24 a fixed small.jpg in the external storage root is used, so each crop
            // overwrites the previous one.
            cropOutputUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
            intent.setDataAndType(uri, "image/*");
        }

        // 按 EXIF 方向纠正原图后再裁剪
        if (!TextUtils.isEmpty(imagePath) && newAngle) {
        	
        	// 0 means a normal or unreadable orientation, and the file is left alone. For example,
        	// ORIENTATION_ROTATE_90 yields 90, and the decoded bitmap is rotated 90 degrees and
        	// saved back over imagePath.
        	int degree = readExifRotation(imagePath);
			if (degree != 0 && degree != 360) {
				
				Bitmap bitmap = ImageUtils.decodeBitmapFile(imagePath);
				bitmap = rotateBitmap(degree, bitmap);

				ImageUtils.saveBitmap(bitmap, imagePath);
			}
		}

		// EXTRA_OUTPUT is set after the API branches because cropOutputUri is chosen inside them.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		startActivityForResult(intent, CROP_REQUEST_CODE);
	}
	
	/**
	 * Only the image URL carries data; the other arguments are passed to putUserInfoUrl as given.
	 * RxLife.toMain delivers results on the main thread and ends the subscription with the
	 * activity's lifecycle.
	 */
	private void updateHeadImage(String imageUrl, String nickName, String bannerUrl, int sex,
			String planetIntro) {
		String url = UrlBuilder2.putUserInfoUrl(imageUrl, nickName, bannerUrl, sex, planetIntro, "");
		EditHeadImageActivity activity = this;
		HttpManager.requestJsonMain(url)
				.to(RxLife.toMain(this))
				.subscribe(response -> activity.handleUpdateResponse(response), throwable -> EditHeadImageActivity.onLoadError(throwable))
;
	}

	
	/**
	 * Posts uid and the file as the multipart field image. If the file is missing, the exception
	 * is only logged and the request is still sent, without the image part.
	 */
	private void uploadImage(String filePath) {
		
		final File imageFile = new File(filePath);
		RequestParams rp = new RequestParams();
		try {
			rp.put("uid", AppStatus.getUserInfo().GetID());
			rp.put("image", imageFile, "application/octet-stream");
			Logger.debug(TAG, "uid : " + AppStatus.getUserInfo().GetID());
			Logger.debug(TAG, "file path : " + imageFile.getAbsolutePath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		// A fresh key is built for each upload and passed to postAsync as its tag.
		String tag = LiveKeyManager.buildLiveKey();
		String url = UrlBuilder2.uploadFileUrl();
		Logger.debug(TAG, "uploadUrl : " + url);
		
		HttpUtils2.postAsync(url , tag, rp, new com.loopj.android.http.AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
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
						// absolute http or https names pass through unchanged.
						if(!fileName.startsWith("http:") && !fileName.startsWith("https:")) {
							fileName = UrlBuilder2.imageBaseUrl() + fileName;
						}
						
						updateHeadImage(fileName, "", "", -1, "");
						
					} else if(!TextUtils.isEmpty(object.getString("msg"))){
						ToastUtil.showToast(object.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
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
	
	/**
	 * 获取图片旋转的角度
	 * */
	public int readExifRotation(final String pathfile) {
		// ROTATE_90, ROTATE_180 and ROTATE_270 map to their degrees. Every other tag value,
		// including the flips, gives 0, and so does a file whose EXIF cannot be read.
		int orientation = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(pathfile);
			int result = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (result) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					orientation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					orientation = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					orientation = 180;
					break;
					default:
						break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return orientation;
	}

	/**
	 * Shared entry for camera and gallery results; it always requests the EXIF correction.
	 */
	public void cropPicked(Uri input) {
		startCrop(input, true);
	}

	/**
	 * Routes each result by request code. A cancelled camera or gallery result does nothing, and a
	 * failed crop is only logged. The superclass call comes after the local handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAMERA_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				cropPicked(takePhotoUri);
			}
		} else if (requestCode == GALLERY_REQUEST_CODE) {

			if (resultCode == RESULT_OK) {
				Uri uri = null;

				// On 24+ the picked content URI is resolved to a file path and wrapped again
				// through FileProvider. If that wrapping throws, uri stays null and the error
				// toast is shown.
				if (Build.VERSION.SDK_INT >= 24) {
					String fullPath = ImageUtils.getPathFromUri(this, data.getData());
					cameraFile = new File(fullPath);
					try {
						uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", cameraFile);
					} catch (Exception e) {

					}
				} else {
					uri = data.getData();
				}

				if (uri != null)
					cropPicked(uri);
				else {
					Toast.makeText(this, "\u9009\u62e9\u56fe\u7247\u6587\u4ef6\u51fa\u9519", Toast.LENGTH_LONG)
							.show();
				}
			}
		} else if (requestCode == CROP_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					handleCropResult(data);
				} else {
					Logger.debug(TAG, "onActivityResult  \u88c1\u526a\u8fd4\u56de\u51fa\u9519");
				}
			} else {
				Logger.debug(TAG, "onActivityResult  fail");
			}

		} else if (requestCode == 98) {
			// On RESULT_OK for request 98, broadcasts a media scanner request for cameraFile.
			if (resultCode == RESULT_OK) {
				Intent media = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
				Uri localUri = Uri.fromFile(this.cameraFile);
				media.setData(localUri);
				sendBroadcast(media);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * checkPermissions must run before the listeners are attached, because they call
	 * permissionHelper.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_head_image);

		//权限检测
		checkPermissions();
		
		String imageFilePath = getFilesDir().getAbsolutePath();
		String imageDirectory = null;
		try {
			imageDirectory = ImageUtils.getIconDirectory("/happy88/icon/", imageFilePath + "/icon/");
		} catch (ImagePathException e) {
			e.printStackTrace();
		}
		// The file name joins the MD5 of headurl_, the user id and _temp with the current millis,
		// so each launch writes to a new file.
		imageFullPath = imageDirectory + Utility.md5("headurl_" + AppStatus.userId + "_temp") + System.currentTimeMillis() + ".jpg";
		Logger.debug(TAG, "imageFullPath: " + imageFullPath);

		headImage = (CircularImage) findViewById(R.id.head_image);
		takePhotoView = (TextView) findViewById(R.id.txt_take_photo);
		choicePhotoView = (TextView) findViewById(R.id.txt_choice_photo);
		cancelButton = (ImageView) findViewById(R.id.img_cancel);

		// The camera option is hidden, although its click listener is still attached below.
		takePhotoView.setVisibility(View.GONE);
		
		WindowManager wm = (WindowManager) this.getBaseContext().getSystemService(Context.WINDOW_SERVICE);

		// The pixel width sizes both the square avatar view and the crop output.
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();

		screenWidth = width;

		ViewGroup.LayoutParams params = headImage.getLayoutParams();
		params.width = width;
		params.height = width;
		headImage.setLayoutParams(params);
		
		// The default drawable is used when offline or when no avatar URL is stored, so loadImage
		// never receives an empty URL from here.
		if(!isNetworkAvailable(this.getBaseContext()) || TextUtils.isEmpty(UserInformation.getInstance().getHeadImage())) {
			headImage.setBackgroundResource(com.welnetro.solo.R.drawable.defaulthead);
		} else {
			loadImage(headImage, UserInformation.getInstance().getHeadImage());
		}

		// Same permission path as onChoiceClick, written inline.
		takePhotoView.setOnClickListener((view) -> {
			clickedViewId = view.getId();
			permissionHelper.requestPermissionsNow(permissions);
		});
		choicePhotoView.setOnClickListener((view) -> onChoiceClick(view));

		cancelButton.setOnClickListener((view) -> onCancelClick(view));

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

	/**
	 * 权限结果回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// Forwarding lets permissionHelper call onGranted or onDenied for its request code 100.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


	public void takePhoto() {

		// Timestamped jpg under Android/data for the camera to fill. The read and write grants
		// below let the camera app write through the FileProvider URI on 24+.
		cameraFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();

		if (Build.VERSION.SDK_INT >= 24) {
			takePhotoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", cameraFile);
		} else {
			takePhotoUri = Uri.fromFile(cameraFile);
		}
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }
}
