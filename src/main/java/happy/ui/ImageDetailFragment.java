/*
 * Shows one image from a URL in a full-screen dialog, scaled to fit the screen while keeping its
 * shape. onCreate reads the url, width and height from the fragment arguments; initView sizes the
 * image view from them and starts loading with Universal Image Loader. A tap on the background
 * closes the dialog, and a long press opens a bottom popup, built on first use, whose two visible
 * entries each just close it.
 */
package happy.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.ui.base.BaseDialogFragment;
import happy.util.ScreenUtil;

public class ImageDetailFragment extends BaseDialogFragment {
    private String imageUrl;
    private ImageView contentView;
    private ConstraintLayout rootLayout;
    private int imageWidth;
    private int imageHeight;

    /**
     * Static, so one value is shared by every instance and is overwritten by each onCreate.
     */
    private static Context hostContext;
    private PopupWindow popupWindow;

    /**
     * 初始化popup窗口
     */
    private void initPopup() {
        // Reuses a message-operation layout: the "all read" entry is hidden and the delete-all
        // entry is relabelled to save_image.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = View.inflate(getActivity(), R.layout.pop_message_operation, null);
        TextView tvAllRead = (TextView) contentView.findViewById(R.id.tv_allread);
        TextView tvDelAll = (TextView) contentView.findViewById(R.id.tv_delall);
        TextView tvCancle = (TextView) contentView.findViewById(R.id.tv_cancle);

        tvAllRead.setVisibility(View.GONE);
        tvDelAll.setVisibility(View.VISIBLE);
        tvDelAll.setText(R.string.save_image);
        tvDelAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(contentView);
        // A background drawable plus focus lets a touch outside the popup or the back key close
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @NonNull
    @Override
    protected void initView(View view) {
        rootLayout = view.findViewById(R.id.bg);
        contentView = view.findViewById(R.id.iv_content);
        rootLayout.setOnClickListener(this::closeOnClick);
        rootLayout.setOnLongClickListener(this::onBackgroundLongClick);
        // 按屏幕宽高取较小的缩放比例
        float scaleX = (float) ScreenUtil.getScreenWidth(getActivity()) / imageWidth;
        float scaleY = (float) ScreenUtil.getScreenHeight(getActivity()) / imageHeight;
        if (scaleX < scaleY) {
            scaleY = scaleX;
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
        params.width = (int) (imageWidth * scaleY);
        params.height = (int) (imageHeight * scaleY);
        contentView.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(imageUrl, contentView);
    }

    private void closeOnClick(View view) {
        dismiss();
    }

    private boolean onBackgroundLongClick(View v) {
        showPopup(v);
        return true;
    }

    /**
     * 展示popup窗口
     *
     * @param parent 父View
     */
    public void showPopup(View parent) {
        // The popup is built once, on the first long press, and reused after that.
        if (null == popupWindow) {
            initPopup();
        }
        // Closing it first lets a second long press show it again without stacking.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Anchored to the bottom of the window that holds the pressed view.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // In onStart, after super, the dialog exists, and its window is stretched to fill the
        // screen both ways.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the url is null, and both width and height fall back to the screen
        // width, so the image is treated as square.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
        imageWidth = getArguments() != null ? getArguments().getInt("width") : ScreenUtil.getScreenWidth(getActivity());
        imageHeight = getArguments() != null ? getArguments().getInt("height") : ScreenUtil.getScreenWidth(getActivity());

        hostContext = getActivity();

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_image_detail;
    }
}
