/*
 * A centered dialog fragment that shows one message and an OK button, with a cancel button that is
 * hidden unless asked for. The message comes either from a string or from a string resource. Every
 * constructor chains into the four-argument one, which stores the fields and sets the base-class
 * layout fields. initView binds the views with ButterKnife and fills them. Only contentRes, text
 * and showCancel go into the saved-state bundle, and onCreate reads them back.
 */
package happy.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalveren.crystal.R;

import happy.ui.base.BaseDialogFragment;
import happy.util.DensityUtil;

/**
 * 通用弹窗
 */
public class CommonDF extends BaseDialogFragment {

    @BindView(R.id.tv_content)
    TextView vContent;
    @BindView(R.id.tv_cancle)
    TextView vCancel;
    /**
     * Returned by ButterKnife.bind in initView and released in onDestroyView.
     */
    Unbinder unbinder;
    private OkListener listener;
    private int titleRes;
    private int contentRes;
    /**
     * When non-empty, it takes precedence over contentRes in initView.
     */
    private String text;
    private boolean showCancel;

    /** The system recreates the shown dialog with this; its words come back from the saved state. */
    public CommonDF() {
        this(0);
    }

    public CommonDF(int contentRes) {
        this(contentRes, false);
    }

    public CommonDF(int contentRes, boolean showCancel) {
        this(contentRes, showCancel, null);
    }

    public CommonDF(int contentRes, boolean showCancel, OkListener listener) {
        // When no title is given, R.string.tips is used.
        this(R.string.tips, contentRes, showCancel, listener);
    }

    public CommonDF(int titleRes, int contentRes) {
        this(titleRes, contentRes, false, null);
    }

    public CommonDF(int titleRes, int contentRes, boolean showCancel, OkListener listener) {
        this.titleRes = titleRes;
        this.contentRes = contentRes;
        this.showCancel = showCancel;
        this.listener = listener;
        isBackTrans = false;
        gravity = Gravity.CENTER;
    }

    public CommonDF(String text) {
        // Chains to this(R.string.tips, 0, false, null), then sets text. A non-empty text is what
        // initView shows, and contentRes stays 0.
        this(0, false, null);
        this.text = text;
    }

    public CommonDF(int titleRes, String text) {
        this(titleRes, 0, false, null);
        this.text = text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only when the fragment is recreated from saved state.
        if (savedInstanceState != null) {
            contentRes = savedInstanceState.getInt("contentRes");
            text = savedInstanceState.getString("text");
            showCancel = savedInstanceState.getBoolean("showCancel");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("contentRes", contentRes);
        outState.putString("text", text);
        outState.putBoolean("showCancel", showCancel);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_voice_common;
    }

    @NonNull
    @Override
    protected void initView(View contentView) {
        // DFWith is a base-class field set to 310 dp converted to pixels for the current screen
        // density.
        DFWith = DensityUtil.dpToPx(310.0F);
        unbinder = ButterKnife.bind(this, contentView);
        // Example: new CommonDF("Saved") shows "Saved"; new CommonDF(R.string.x) has a null text
        // and shows the resource.
        if (!TextUtils.isEmpty(text)) {
            vContent.setText(text);
        } else {
            vContent.setText(contentRes);
        }
        // The cancel button shows only when showCancel is true, so the one-argument and String
        // constructors give an OK-only dialog.
        if (!showCancel) {
            vCancel.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_cancle)
    public void cancel() {
        dismiss();
    }

    @OnClick(R.id.tv_ok)
    public void ok() {
        // The listener may be null: several constructors pass null, and a fragment rebuilt by the
        // no-argument constructor has none.
        if (listener != null) {
            listener.ok();
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields and click listeners set by bind. A second unbind on the same
        // binding throws IllegalStateException.
        unbinder.unbind();
    }
}
