/*
 * Hooks into the XXPermissions request flow to show the app's own confirmation dialogs. Before any
 * system prompt, a dialog explains the request using the message resource passed to the
 * constructor, and only its OK button starts the actual request. When a denial is permanent, a
 * second dialog offers to open the permission settings page. The finish and granted events, and
 * non-permanent denials, fall through to the library's default handling.
 */
package happy.util;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.PermissionFragment;
import com.hjq.permissions.XXPermissions;
import com.zalveren.crystal.R;

import happy.dialog.ConfirmDialog;

import java.util.List;

/**
 *    desc   : 权限申请拦截器
 * 权限拦截
 */
public class PermissionInterceptor implements OnPermissionInterceptor {

    /**
     * String resource used as the dialog text, both before the request and after a permanent
     * denial.
     */
    private int messageResId;

    public PermissionInterceptor(int messageResId) {
        this.messageResId = messageResId;
    }

    @Override
    public void launchPermissionRequest(@NonNull Activity activity, @NonNull List<String> allPermissions, @Nullable final OnPermissionCallback callback) {
        new ConfirmDialog(activity,true) {
            @Override
            public void onCancelClick(ConfirmDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOkClick(ConfirmDialog dialog) {
                // Passing this interceptor to the fragment routes the later granted, denied and
                // finish events back to this class.
                PermissionFragment.launch(activity, allPermissions, PermissionInterceptor.this, callback);
                dialog.dismiss();
            }

            @Override
            public DialogParams createParams() {
                DialogParams params = new DialogParams();
                params.cancelText = context.getString(R.string.cancel);
                params.okText = context.getString(R.string.string_app_agree);
                params.content = context.getString(messageResId);
                return params;
            }
        }.show();
    }

    @Override
    public void finishPermissionRequest(Activity activity, List allPermissions, boolean skipRequest, OnPermissionCallback callback) {
        OnPermissionInterceptor.super.finishPermissionRequest(activity, allPermissions, skipRequest, callback);
    }

    @Override
    public void grantedPermissionRequest(Activity activity, List allPermissions, List grantedPermissions, boolean all, OnPermissionCallback callback) {
        OnPermissionInterceptor.super.grantedPermissionRequest(activity, allPermissions, grantedPermissions, all, callback);
    }

    @Override
    public void deniedPermissionRequest(@NonNull Activity activity, @NonNull List<String> allPermissions, @NonNull List<String> deniedPermissions, boolean never, @Nullable OnPermissionCallback callback) {
        // never marks a permanent denial, so asking again would show no system prompt. The user is
        // pointed to the settings page instead.
        if (never) {
            new ConfirmDialog(activity,true) {
                @Override
                public void onCancelClick(ConfirmDialog dialog) {
                    if (callback != null) {
                        // Declining the settings page reports back through onGranted with the all
                        // flag set to false.
                        callback.onGranted(allPermissions, false);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onOkClick(ConfirmDialog dialog) {
                    XXPermissions.startPermissionActivity(activity, allPermissions);
                    dialog.dismiss();
                }

                @Override
                public DialogParams createParams() {
                    DialogParams params = new DialogParams();
                    params.cancelText = context.getString(R.string.cancel);
                    params.okText = context.getString(R.string.string_app_agree);
                    // Reuses the request message and appends the no_request_dialog_show text.
                    params.content = activity.getString(messageResId) + context.getString(R.string.no_request_dialog_show);
                    return params;
                }
            }.show();
        } else {

            OnPermissionInterceptor.super.deniedPermissionRequest(activity, allPermissions, deniedPermissions, never, callback);
        }
    }
}
