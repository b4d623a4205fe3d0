/*
 * A dialog fragment that returns layout id 0 and has an empty initView, so it adds no content of
 * its own.
 */
package happy.dialog;

import android.view.View;

import androidx.annotation.NonNull;

import happy.ui.base.BaseDialogFragment;

/**
 * 提示游客窗口
 */
public class GuestDF extends BaseDialogFragment {

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @NonNull
    @Override
    protected void initView(View contentView) {

    }
}
