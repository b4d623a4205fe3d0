/*
 * Lets an Activity obtain a square image from the gallery or the camera, crop it with uCrop, and
 * receive the result as a Bitmap plus the cropped file. pickImage or captureImage records the mode
 * in cameraMode and asks for the matching permission through PermissionHelper; once it is granted,
 * the picker or the camera opens. The host Activity must forward onActivityResult and
 * onRequestPermissionsResult here. The picked or captured image goes to startCrop, and the crop
 * result is decoded and passed to CropCallback. cropFile and captureUri persist between each
 * launch and its result, so the same instance must receive those callbacks.
 */
package happy.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.zalveren.crystal.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PhotoPickerHelper {

    private static final int REQUEST_CODE_PICK_IMAGE= 1001;
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1002;
    /**
     * uCrop's start(activity) reports back under REQUEST_CROP, so reusing that code lets
     * onActivityResult recognise the crop result.
     */
    private static final int REQUEST_CODE_PHOTO_CROP = UCrop.REQUEST_CROP;

    private File cropFile;
    private Uri captureUri;
    /**
     * The name is fixed, so each crop overwrites the previous crop file.
     */
    private String cropFileName = "crystal_crop.jpg";
    private Activity activity;
    private CropCallback callback;
    private boolean cameraMode;

    private final String[] cameraPermissions = {Manifest.permission.CAMERA};
    private final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    private PermissionHelper permissionHelper;

    public PhotoPickerHelper(Activity activity,  CropCallback callback) {
        this.activity = activity;
        this.callback = callback;

    }


    private void requestPhotoPermission() {
        // A new helper is created on each request, and onRequestPermissionsResult forwards only to
        // the latest one.
        permissionHelper = new PermissionHelper(activity, 100);
        permissionHelper.setCallback(new PermissionHelper.PermissionCallback() {
            @Override
            public void onDenied() {

                ToastUtil.showToast( "您未授权相关权限,无法修改头像");
            }

            // cameraMode is read when the grant arrives, not when the request was made, so a pick
            // or capture called in between changes which action runs.
            @Override
            public void onGranted() {
                //权限都被授予之后，回调处理事件
                if (cameraMode)  takePhoto();
                else pickFromGallery();

            }
        });
        if(cameraMode){
            permissionHelper.requestPermissionsWithDialog(
                    R.string.permission_photo_camera, cameraPermissions
            );
        }else{
            permissionHelper.requestPermissionsWithDialog(
                    R.string.permission_photo_pick, storagePermissions
            );
        }

    }



    private void startCrop(Uri uri) {
        if (uri == null) {
            ToastUtil.showToast( "照片为空，无法裁剪！");

            return;
        }
        // createImageUri also points cropFile at this target, and that is the file the crop branch
        // of onActivityResult hands to the callback. With a 1:1 ratio and an 800x800 cap, a
        // 3000x2000 photo ends as a square at most 800 pixels per side.
        UCrop.of(uri, createImageUri(cropFileName))
                .withAspectRatio(1, 1)
                .withMaxResultSize(800, 800)
                .start(activity);
    }

    private Uri createImageUri(String fileName) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Every call replaces cropFile, including the call from takePhoto. startCrop's call comes
        // later and wins.
        cropFile = new File(dir, fileName);
        return Uri.fromFile(cropFile);
    }


    private void pickFromGallery() {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }


    private void takePhoto() {
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The timestamp gives each capture its own file.
            captureUri = createImageUri(System.currentTimeMillis() + ".jpg");
            // From Android N on, a file URI handed to another app throws FileUriExposedException.
            // The same path is therefore reissued as a content URI through the FileProvider
            // registered under the package name plus ".fileProvider".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                captureUri = FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileProvider",
                        new File(captureUri.getPath()));
            }
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            // These grants let the camera app write to the content URI and read from it.
            takeIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(takeIntent, REQUEST_CODE_CAPTURE_PHOTO);
    }


    public void pickImage() {
        cameraMode = false;
        // Below Android 14 the storage permission is requested first. From Android 14 on, the
        // picker opens directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requestPhotoPermission();
        }else{
            pickFromGallery();
        }
    }

    public void captureImage() {
        cameraMode = true;
        requestPhotoPermission();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With EXTRA_OUTPUT set, the camera may return no data Intent, so a capture result is
        // accepted without one. Pick and crop results need data.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_CODE_CAPTURE_PHOTO || data != null)) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE:
                    startCrop(data.getData());
                    break;
                case REQUEST_CODE_CAPTURE_PHOTO:
                    // captureUri lives only in this instance. If the helper is recreated before
                    // the camera returns, the field is null and startCrop shows the empty-photo
                    // toast.
                    startCrop(captureUri);
                    break;
                case REQUEST_CODE_PHOTO_CROP:
                    Uri uri = UCrop.getOutput(data);
                    if (uri != null) {
                        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                            // decodeStream returns null for a stream it cannot decode, and that
                            // null reaches the callback as it is.
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            if (callback != null) callback.onCropped(bitmap, cropFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtil.showToast( "照片裁剪解析失败: " + e.getMessage());

                        }
                    } else ToastUtil.showToast( "照片裁剪返回空值");

                    break;
                case UCrop.RESULT_ERROR:
                    ToastUtil.showToast( "图片剪裁失败" + UCrop.getError(data).getMessage());

                    break;
            }
        } else if (requestCode == REQUEST_CODE_PHOTO_CROP && resultCode == UCrop.RESULT_ERROR) {
            ToastUtil.showToast( "图片剪裁失败" + UCrop.getError(data).getMessage());
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
       // permissionHelper is null until the first pick or capture request, so results arriving
       // before then are ignored.
       if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Called from onActivityResult with the decoded bitmap, which may be null, and the crop target
     * file.
     */
    public interface CropCallback {
        void onCropped(Bitmap bitmap, File file);
    }
}
