/*
 * A centered dialog showing a message, an optional icon and an OK button. The views are built in
 * onCreate by setupViews, so the OK text and image fields must be set before the first show. The
 * icon is loaded from a URL, a resource id or a Bitmap, tried in that order. OK calls the optional
 * Callback2 and then dismisses.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welnetro.solo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import happy.util.Callback2;
import happy.view.SelectableRoundedImageView;

/**
 * 带图标的提示Dialog
 */
public class HalfImageDialog extends Dialog {

    private SelectableRoundedImageView iconView;
    private TextView tipsView;
    private String message;
    private Context context;
    private Button okButton;
    private String okText;
    private View rootView;
    private Bitmap bitmap = null;

    /**
     * RGB_565 uses two bytes per pixel instead of four. A placeholder shows while loading, the
     * default head image replaces an empty or failed URL, and results are cached in memory and on
     * disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(com.zalveren.crystal.R.drawable.broadcast_default)
            .showImageForEmptyUri(R.drawable.defaulthead).showImageOnFail(R.drawable.defaulthead).cacheInMemory(true)
            .cacheOnDisk(true).build();

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private String imageUrl;

    public HalfImageDialog(Context context, String message) {
        super(context, com.zalveren.crystal.R.style.BaseItemDialog);
        this.context = context;
        this.message = message;
    }

    /**
     * Same as the two-argument constructor, but with a caller-chosen theme instead of
     * BaseItemDialog.
     */
    public HalfImageDialog(Context context, String message,int theme) {
        super(context, theme);
        this.context = context;
        this.message = message;
    }

    /**
     * 0 means no resource icon.
     */
    private int imageResId = 0;

    private void setupViews() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then set as the content view.
        rootView = inflater.inflate(com.zalveren.crystal.R.layout.half_dialog, null);
        setContentView(rootView);
        getWindow().setGravity(Gravity.CENTER);
        tipsView = (TextView) rootView.findViewById(com.zalveren.crystal.R.id.tv_tips);
        iconView = (SelectableRoundedImageView) rootView
                .findViewById(com.zalveren.crystal.R.id.iv_icon);
        // Draws the icon above overlapping siblings.
        iconView.bringToFront();
        // Example: with both imageUrl and imageResId set, only the URL is used. With none of the
        // three, the icon keeps the visibility from the layout.
        if (!TextUtils.isEmpty(imageUrl)) {
            iconView.setVisibility(View.VISIBLE);
            // The URL is trimmed so leading or trailing whitespace does not break loading.
            imageLoader.displayImage(imageUrl.trim(), iconView,
                    displayOptions);
        } else if (imageResId != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(imageResId);
        } else if (bitmap != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageBitmap(bitmap);
        }
        okButton = (Button) rootView.findViewById(com.zalveren.crystal.R.id.bt_ok);
        // An empty okText keeps the button text from the layout.
        if (!TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }
        tipsView.setText(message);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onComplete();
                }
                HalfImageDialog.this.dismiss();
            }
        });
    }

    /**
     * Optional; when null, OK only dismisses.
     */
    private Callback2 listener = null;

    public void setOnOkListener(Callback2 listener) {
        this.listener = listener;
    }

    public void setOkText(String text) {
        this.okText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }
}
