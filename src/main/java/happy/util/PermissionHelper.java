/*
 * Wraps Android runtime permission requests for one Activity and one request code, and reports the
 * result through an optional PermissionCallback. Callers set the callback and call
 * requestPermissionsWithDialog or requestPermissionsNow. The Activity must forward its
 * onRequestPermissionsResult here. Permissions that are already granted call onGranted at once
 * without a system prompt.
 */
package happy.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalveren.crystal.R;

import happy.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

	private Activity activity;
	private PermissionCallback callback;
	private int requestCode;

	public static String[] readPhoneStatePermissions = new String[] {
			Manifest.permission.READ_PHONE_STATE };

	public static String[] locationPermissions = new String[] {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION, };

	public static String[] cameraPermissions = new String[] {
			Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, };

	public static String[] recordAudioPermissions = new String[] {
		Manifest.permission.RECORD_AUDIO
	};

	public static String[] storagePermissions = new String[] {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, };

	/**
	 * Created lazily and added to on each denial, and nothing in this class clears it.
	 */
	private List<String> deniedPermissions;

	private void addDeniedPermission(String permission){
		if (deniedPermissions == null)
			deniedPermissions = new ArrayList<>();

		deniedPermissions.add(permission);
	}

	/**
	 * Rewrites the caller's array in place, so on API 33+ a shared array such as
	 * storagePermissions keeps READ_MEDIA_IMAGES after the first call. Only
	 * requestPermissionsWithDialog applies this mapping.
	 */
	private String[] mapStoragePermissions(String[] permissions) {
		// api level 33 请求存储权限映射
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			return permissions;
		}

		int size = permissions.length;

		for (int i = 0; i < size; i++) {
			if (permissions[i] == Manifest.permission.READ_EXTERNAL_STORAGE) {
				permissions[i] = Manifest.permission.READ_MEDIA_IMAGES;
			}
		}

		return permissions;
	}

	public PermissionHelper(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	// 请求权限弹窗
	public void requestPermissionsWithDialog(final int stringId,
			final String ... permissions) {
		final String[] mapPerms = mapStoragePermissions(permissions);
		if (!hasPermissions(mapPerms)) {

			// Cancel only dismisses the dialog with no callback; OK asks the system for the mapped
			// permissions.
			ConfirmDialog dialog = new ConfirmDialog(activity, true) {

				@Override
				public void onCancelClick(ConfirmDialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onOkClick(ConfirmDialog dialog) {
					dialog.dismiss();
					requestPermissionsNow(mapPerms);
				}

				@Override
				public DialogParams createParams() {
					DialogParams params = new DialogParams();
					params.cancelText = context.getString(R.string.cancel);
					params.okText = context.getString(R.string.string_app_agree);
					params.content = context.getString(stringId);
					return params;
				}
			};

			dialog.show();
		} else {
			if (callback != null) {
				callback.onGranted();
			}
		}
	}

	/**
	 * Checks every permission without stopping early, and returns true for an empty list.
	 */
	public boolean hasPermissions(String ... permissions) {
		boolean allGranted = true;
		for (String perm : permissions) {
			if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
				allGranted = false;
			}
		}
		return allGranted;
	}

	public void onRequestPermissionsResult(int rc, @NonNull String[] permissions,
			@NonNull int[] grantResults) {

		// Results for other request codes are ignored, so several helpers can share one Activity
		// if they use different codes.
		if (rc != requestCode) {
			return;
		}

		// An empty result array, which happens when the request is interrupted, counts as not
		// granted, and no callback runs.
		boolean granted = grantResults.length > 0;

		int size = grantResults.length;
		for (int i = 0; i < size; i++) {
			// With a callback set, the first denial calls onDenied and returns, so later denials
			// are not recorded. For {GRANTED, DENIED}, only the second permission is added.
			// Without a callback, every denial is recorded.
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				addDeniedPermission(permissions[i]);
				if (callback != null) {
					callback.onDenied();
					return;
				}
				granted = false;
			}
		}

		if (granted && callback != null) {
			callback.onGranted();
		}

	}

	/** 权限请求回调 */
	public static interface PermissionCallback {
		public void onGranted();

		public void onDenied();
	}

	public void requestPermissionsNow(final String ... permissions) {
		if (hasPermissions(permissions)) {
			if (callback != null) {
				callback.onGranted();
			}
			return;
		}
		// The answer arrives later through the Activity's onRequestPermissionsResult, which must
		// call back into this helper.
		ActivityCompat.requestPermissions(activity, permissions, this.requestCode);
	}

	public void setCallback(PermissionCallback callback) {
		this.callback = callback;
	}
}
