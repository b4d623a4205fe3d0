/*
 * Popup offering copy and delete actions for a message-center item, built on BasePopupWindow's
 * hooks. createContentView inflates the layout, createPopupWindow wraps it in a focusable
 * fixed-size window, and initViews wires the two text views to the ContentMenuListener. Clicks
 * made before a listener is set are ignored.
 */
package happy.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.util.PixValue;
import listener.ContentMenuListener;

/**
 * 消息中心条目弹窗
 */
public class MessageCenterPopup extends BasePopupWindow {

    /**
     * 复制文本框
     */
    private TextView copyView;

    /**
     * 删除文本框
     */
    private TextView deleteView;

    /**
     * 操作监听器
     */
    private ContentMenuListener actionListener;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public MessageCenterPopup(Context context) {
        super(context);
        // Animation style 0 turns off the popup's enter and exit animation.
        getPopupWindow().setAnimationStyle(0);
    }

    /**
     * 初始化视图
     */
    @Override
    void initViews() {
        copyView = getContentView().findViewById(R.id.tv_copy);
        deleteView = getContentView().findViewById(R.id.tv_del);

        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setActionListener can be called before or
                // after the popup is shown.
                if(actionListener == null){
                    return;
                }
                actionListener.onCopy();
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener == null){
                    return;
                }
                actionListener.onDelete();
            }
        });

    }

    /**
     * 创建弹窗对象
     *
     * @param contentView 待展示的内容视图
     * @return 弹窗对象
     */
    @Override
    PopupWindow createPopupWindow(View contentView) {
        // The size is 125.5 by 45 dip, converted to pixels through PixValue, and the true argument
        // makes the popup focusable.
        return new PopupWindow(contentView, PixValue.dip.valueOf(125.5f), PixValue.dip.valueOf(45.0f), true);
    }

    /**
     * 创建内容视图
     *
     * @return 内容视图
     */
    @Override
    View createContentView() {
        return View.inflate(getContext(), R.layout.message_center_content_popupwindow, null);
    }

    /**
     * 设置动作监听器
     *
     * @param actionListener 动作监听器
     */
    public void setActionListener(ContentMenuListener actionListener) {
        this.actionListener = actionListener;
    }
}
