package happy.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalveren.crystal.R;

/**
 * 标题栏
 */
public class TitleBarHolder {
    /**
     * 根容器
     */
    private RelativeLayout root;
    /***
     * 标题文本框
     */
    private TextView titleText;
    /**
     * 返回按钮容器
     */
    private RelativeLayout backLayout;
    /**
     * 返回文本框
     */
    private TextView backText;
    /**
     * 右侧按钮
     */
    private Button rightButton;

    /**
     * 构造函数
     *
     * @param rootLayout  根容器
     * @param title       标题文本
     * @param showBack    是否显示返回按钮
     * @param showRight   是否显示右侧按钮
     * @param rightButton 按钮文本字符串
     */
    public TitleBarHolder(RelativeLayout rootLayout, String title, boolean showBack, boolean showRight, String rightButton) {
        root = rootLayout;
        initViews(title, showBack, showRight, rightButton);
    }

    /**
     * 初始化视图
     *
     * @param title       标题文本
     * @param showBack    是否显示返回按钮
     * @param showRight   是否显示右侧按钮
     * @param rightButton 按钮文本字符串
     */
    private void initViews(String title, boolean showBack, boolean showRight, String rightButton) {
        // The layout must contain all four ids, because the fields are used below without null
        // checks.
        titleText = root.findViewById(R.id.titleTv);
        backLayout = root.findViewById(R.id.rl_back);
        backText = root.findViewById(R.id.back_bottom);
        this.rightButton = root.findViewById(R.id.title_right_btn);

        // A null or empty title keeps whatever text the layout already has.
        if (title != null && !"".equals(title)) {
            titleText.setText(title);
        }
        // The back text is only ever made visible here. When showBack is false it keeps the
        // visibility set by the layout.
        if (showBack) {
            backText.setText(R.string.back);
            backText.setVisibility(View.VISIBLE);
        }

        // The right button is shown only when showRight is true and its text is non-empty.
        // Otherwise it keeps the layout's visibility.
        if (showRight) {
            if (rightButton != null && !"".equals(rightButton)) {
                this.rightButton.setText(rightButton);
                this.rightButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取返回文本框
     *
     * @return 返回文本框
     */
    public TextView getBackText() {
        return backText;
    }

    /**
     * 获取返回按钮容器
     *
     * @return 返回按钮容器
     */
    public RelativeLayout getBackLayout() {
        return backLayout;
    }

    /**
     * 获取右侧按钮
     *
     * @return 右侧按钮
     */
    public Button getRightButton() {
        return rightButton;
    }

    /**
     * 构造函数
     *
     * @param rootLayout 根容器
     * @param title      标题文本
     * @param showBack   是否显示返回按钮
     */
    public TitleBarHolder(RelativeLayout rootLayout, String title, boolean showBack) {
        root = rootLayout;
        // Same as the full constructor, without a right button.
        initViews(title, showBack, false, null);
    }

    /**
     * 构造函数
     *
     * @param rootLayout 根容器
     * @param title      标题文本
     */
    public TitleBarHolder(RelativeLayout rootLayout, String title) {
        root = rootLayout;
        initViews(title, false, false, null);
    }
}
