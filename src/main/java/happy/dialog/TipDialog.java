/*
 * Shows a centred tip dialog from dialog_tips with an optional icon, a title, content and up to
 * two buttons. setData, setIconResId, setLeftAligned and setListener must be called before the
 * first show, because initViews reads those fields once from onCreate. Each button calls the
 * listener if one is set, then dismisses: cancel calls onSuccess and OK calls onFailure.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.util.ResultCallback;

public class TipDialog extends Dialog {
    private String okText, cancelText;
    private String title;
    private Object content;
    private boolean alignLeft;
    private View rootView;
    private Context context;
    private ImageView iconView;
    private String iconUrl;
    private TextView contentView,cancelView,okView,titleView;
    private ResultCallback listener = null;
    private Bitmap iconBitmap=null;
    private int iconResId = 0;
    /**
     * The image loader's shared instance, used only for the icon URL.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Uses the ShareDialog theme; cancel decides whether back and outside cancellation apply.
     */
    public TipDialog(Context context, boolean cancel) {
        this(context, R.style.ShareDialog);
        this.context = context;

        setCancelable(cancel);
    }
    private View lineView;
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.dialog_tips, null);
        this.setContentView(rootView);
        this.getWindow().setGravity(Gravity.CENTER);

        iconView=rootView.findViewById(R.id.iv_icon);
        // The first icon source present wins: URL, then resource id, then bitmap. For example,
        // with both a URL and a resource id set, only the URL is loaded. With none set, the icon
        // keeps its layout visibility.
        if (!TextUtils.isEmpty(iconUrl)) {
            iconView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(iconUrl.trim(),iconView,AppStatus.imageOptions);
        } else if (iconResId != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconResId);
        } else if (iconBitmap != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageBitmap(iconBitmap);
        }

        titleView= rootView.findViewById(R.id.tv_title);
        titleView.setText(title);
        contentView = rootView.findViewById(R.id.tv_content);
        cancelView = rootView.findViewById(R.id.tv_cancle);
        okView = rootView.findViewById(R.id.tv_ok);
        lineView = rootView.findViewById(R.id.view_line);
        // An empty cancel text leaves the cancel view at its layout visibility. The divider is
        // shown here but hidden again below when the OK text is empty, so it stays visible only
        // when both texts are present.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            cancelView.setText(cancelText);
        }
        // An empty OK text hides the OK view and the divider.
        if (!TextUtils.isEmpty(okText)) {
            okView.setText(okText);
        } else {
            okView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        if (alignLeft) {
            contentView.setGravity(Gravity.LEFT);
        }
        // Any other content type, or null, leaves the content view's layout text unchanged.
        if (content instanceof String) {
            contentView.setText((String) content);
        } else if (content instanceof CharSequence) {
            contentView.setText((CharSequence) content);
        }
        // Makes link spans in the content clickable.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSuccess();
                }
                dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFailure();
                }
                dismiss();
            }
        });

    }

    /**
     * Has an effect only after onCreate, since contentView is null until initViews runs.
     */
    public void disableHighlight() {
        if (contentView != null) {
            contentView.setHighlightColor(ContextCompat.getColor(context, com.welnetro.solo.R.color.transparent));
        }
    }

    /**
     * Used only when no icon URL is set.
     */
    public void setIconResId(int icon) {
        this.iconResId = icon;
    }

    public void setLeftAligned() {
        alignLeft = true;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * content may be a plain String or any CharSequence, such as spanned text with links.
     */
    public void setData(String title, Object content, String cancelText, String okText) {
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.okText = okText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Goes through the themed constructor, then applies the cancel flag.
     */
    public TipDialog(Context context, boolean cancel, int themeResId) {
        this(context, themeResId);
        this.context = context;
        setCancelable(cancel);
    }

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

}
